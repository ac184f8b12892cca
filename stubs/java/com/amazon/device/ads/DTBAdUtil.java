// Stand-in for Amazon Publisher Services (APS): turns a bid into an ad request builder carrying the bid's targeting. Not the vendor's code.
package com.amazon.device.ads;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public class DTBAdUtil {
    public static AdManagerAdRequest.Builder createAdManagerAdRequestBuilder(DTBAdResponse response) {
        // Real APS sets different bid keys from these two.
        return new AdManagerAdRequest.Builder()
            .addCustomTargeting("amzn_slot", response.size.slotUUID)
            .addCustomTargeting("amzn_size", response.size.width + "x" + response.size.height);
    }
}
