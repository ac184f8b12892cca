// Stand-in for Google Mobile Ads: an interstitial; a load completes with an ad, a show reports shown, impression, dismissed. Not the vendor's code.
package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.StandIn;

public class AdManagerInterstitialAd {
    private FullScreenContentCallback fullScreenContentCallback;

    public static void load(Context context, String adUnitId, AdManagerAdRequest request, AdManagerInterstitialAdLoadCallback callback) {
        // Always succeeds with a new ad and makes no request, while a Google Mobile Ads load
        // fetches an ad and can fail.
        StandIn.post(() -> callback.onAdLoaded(new AdManagerInterstitialAd()));
    }

    public FullScreenContentCallback getFullScreenContentCallback() { return fullScreenContentCallback; }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { fullScreenContentCallback = callback; }

    public ResponseInfo getResponseInfo() { return new ResponseInfo(); }

    public void show(Activity activity) {
        StandIn.show(fullScreenContentCallback, null);
    }
}
