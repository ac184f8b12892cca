package com.melrelix.playwiresdk.ads.fullscreen.rewardedinterstitial

import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd

/**
 * [PWRewardedInterstitialGAMResponseProvider] is a class that provides a response message for the GAM (Google Ad Manager) rewarded interstitial ad unit.
 * This API implements the [PWRewardedInterstitialResponseProvider] interface.
 *
 * @see PWRewardedInterstitialResponseProvider
 */
class PWRewardedInterstitialGAMResponseProvider : PWRewardedInterstitialResponseProvider {
    /**
     * The load response info is turned into text for the loaded message passed to onAdLoaded.
     */
    override fun getGAMResponseMessage(rewardedInterstitialAd: RewardedInterstitialAd): String {
        return rewardedInterstitialAd.responseInfo.toString()
    }
}
