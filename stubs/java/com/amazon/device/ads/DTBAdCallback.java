// Stand-in for Amazon Publisher Services (APS): the result of a bid request. Not the vendor's code.
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onFailure(AdError error);

    void onSuccess(DTBAdResponse response);
}
