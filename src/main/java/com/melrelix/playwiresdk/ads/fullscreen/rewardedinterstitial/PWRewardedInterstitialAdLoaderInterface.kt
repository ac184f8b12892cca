/*
 * Abstracts rewarded interstitial loading: the ad unit and a built Ad Manager request go in, and
 * the outcome comes back through RewardedInterstitialAdLoadCallback.
 */
package com.melrelix.playwiresdk.ads.fullscreen.rewardedinterstitial

import android.content.Context
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback

interface PWRewardedInterstitialAdLoaderInterface {
    fun load(
        context: Context,
        adUnitId: String,
        adManagerAdRequest: AdManagerAdRequest,
        loadCallback: RewardedInterstitialAdLoadCallback
    )
}
