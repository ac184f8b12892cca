// Stand-in for Google Mobile Ads: the reward listener of a rewarded show. Not the vendor's code.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem reward);
}
