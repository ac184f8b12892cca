// Stand-in for Amazon Publisher Services (APS): a bid request; it answers with a bid for its first size on the main thread. Not the vendor's code.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

public class DTBAdRequest {
    private DTBAdSize[] sizes = new DTBAdSize[0];

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    public void loadAd(DTBAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Fails only when no sizes are set, whereas real APS bids over the network.
            if (sizes.length == 0) callback.onFailure(new AdError("no sizes"));
            else callback.onSuccess(new DTBAdResponse(sizes[0]));
        });
    }
}
