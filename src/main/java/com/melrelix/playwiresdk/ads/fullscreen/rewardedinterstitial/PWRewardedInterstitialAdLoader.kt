/*
 * Passes a rewarded interstitial load request unchanged to the Google Mobile Ads SDK;
 * PWRewardedInterstitial calls it with its activity and receives the loaded ad or error through
 * the callback.
 */
package com.melrelix.playwiresdk.ads.fullscreen.rewardedinterstitial

import android.content.Context
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback

/**
 * This class is responsible for loading the [RewardedInterstitialAd].
 *
 * @see PWRewardedInterstitial
 * @see PWRewardedInterstitialAdLoaderInterface
 */
internal class PWRewardedInterstitialAdLoader : PWRewardedInterstitialAdLoaderInterface {

    /**
     * Returns nothing; the outcome arrives only through loadCallback.
     */
    override fun load(
        context: Context,
        adUnitId: String,
        adManagerAdRequest: AdManagerAdRequest,
        loadCallback: RewardedInterstitialAdLoadCallback
    ) {
        // This static SDK call is asynchronous, so loadCallback fires later.
        RewardedInterstitialAd.load(
            context,
            adUnitId,
            adManagerAdRequest,
            loadCallback
        )
    }
}
