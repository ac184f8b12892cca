// Stand-in for Google Mobile Ads: the result of MobileAds.initialize. Not the vendor's code.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
    @Override
    public String toString() {
        // A fixed text with no adapter states, which the Google Mobile Ads status carries.
        return "initialized (stand-in)";
    }
}
