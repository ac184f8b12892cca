// Stand-in for Prebid Mobile: an interstitial bid request. Not the vendor's code.
package org.prebid.mobile;

public class InterstitialAdUnit extends AdUnit {
    public InterstitialAdUnit(String configId) {
        super(configId);
    }
}
