// Stand-in for Google Mobile Ads: a banner view that takes the first of its sizes. Not the vendor's code.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public class AdManagerAdView extends BaseAdView {
    public AdManagerAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        // Keeps only the first size and drops the rest, while Google Mobile Ads keeps every size
        // given for the request.
        adSize = adSizes.length > 0 ? adSizes[0] : null;
    }
}
