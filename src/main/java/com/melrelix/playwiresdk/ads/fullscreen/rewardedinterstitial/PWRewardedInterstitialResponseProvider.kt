/*
 * Turns a loaded rewarded interstitial ad into its response message as a string.
 */
package com.melrelix.playwiresdk.ads.fullscreen.rewardedinterstitial

import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd

interface PWRewardedInterstitialResponseProvider {
    fun getGAMResponseMessage(rewardedInterstitialAd: RewardedInterstitialAd): String
}
