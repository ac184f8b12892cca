// Stand-in for Google Mobile Ads: a reward of a rewarded ad. Not the vendor's code.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    String getType();

    int getAmount();
}
