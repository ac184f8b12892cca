// Stand-in for Google Mobile Ads: the result of a full-screen ad load. Not the vendor's code.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {}

    public void onAdFailedToLoad(LoadAdError error) {}
}
