// Stand-in for Google Mobile Ads: the listener of MobileAds.initialize. Not the vendor's code.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
