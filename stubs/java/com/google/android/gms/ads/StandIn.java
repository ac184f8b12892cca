// Stand-in for Google Mobile Ads: helper of the stand-in classes, not part of that API. Not the vendor's code.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class StandIn {
    private StandIn() {}

    /** Runs r later on the main thread, as the ad service calls back. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** A full-screen ad's show: shown, impression, the reward (if a listener is given), dismissed. */
    public static void show(FullScreenContentCallback callback, OnUserEarnedRewardListener rewardListener) {
        post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            if (rewardListener != null) {
                rewardListener.onUserEarnedReward(new RewardItem() {
                    public String getType() { return "reward"; }
                    public int getAmount() { return 1; }
                });
            }
            // Dismissed in the same turn, whereas a real full-screen ad stays up until the user
            // closes it.
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }
}
