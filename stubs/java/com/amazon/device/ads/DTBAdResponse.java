// Stand-in for Amazon Publisher Services (APS): a bid. Not the vendor's code.
package com.amazon.device.ads;

public class DTBAdResponse {
    final DTBAdSize size;

    DTBAdResponse(DTBAdSize size) {
        this.size = size;
    }
}
