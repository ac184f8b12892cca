/*
 * Loads and shows a Google Ad Manager rewarded ad as a full-screen ad in rewarded mode. The base
 * class starts loading through unsafeGAMAdUnitLoad, which hands the request to the injected
 * loader. On success the ad is kept in adRewarded, wired to the base class's content callback, and
 * its response info text is returned through onAdLoaded. show() uses adRewarded as its readiness
 * check and reports each earned reward to the log and listener. onAdShowedFullScreenContent clears
 * adRewarded, so each load backs one show.
 */
package com.melrelix.playwiresdk.ads.fullscreen.rewarded

import android.app.Activity
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.melrelix.playwiresdk.PWAdMediatorsProviderInterface
import com.melrelix.playwiresdk.PWAdMode
import com.melrelix.playwiresdk.PlaywireSDK
import com.melrelix.playwiresdk.ads.fullscreen.PWFullScreenAd
import com.melrelix.playwiresdk.headerbidding.PWAdConfigurationProviderInterface

/**
 * The internal constructor takes the loader and providers as parameters so they can be replaced;
 * the public constructor uses PlaywireSDK's providers and PWRewardedAdLoader.
 */
class PWRewarded internal constructor(
    private val activity: Activity,
    adUnitName: String,
    listener: PWFullScreenAd.Listener? = null,
    private val loader: PWRewardedAdLoaderInterface,
    configProvider: PWAdConfigurationProviderInterface,
    mediatorsProvider: PWAdMediatorsProviderInterface,
    private val responseProvider: PWRewardedResponseProvider = PWRewardedGAMResponseProvider()
) : PWFullScreenAd(
    adUnitName,
    listener,
    PWAdMode.Rewarded,
    configProvider,
    mediatorsProvider
) {

    internal var adRewarded: RewardedAd? = null

    constructor(
        activity: Activity,
        adUnitName: String,
        listener: PWFullScreenAd.Listener? = null
    ) : this(
        activity,
        adUnitName,
        listener,
        PWRewardedAdLoader(),
        PlaywireSDK.asPWAdUnitConfigurationProviderInterface,
        PlaywireSDK.asPWAdMediatorsProviderInterface
    )

    override fun unsafeGAMAdUnitLoad(
        adUnitId: String,
        request: AdManagerAdRequest,
        onAdLoaded: (String) -> Unit,
        onAdFailedToLoad: (LoadAdError) -> Unit
    ) {
        loader.load(activity, adUnitId, request, object : RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                onAdFailedToLoad.invoke(adError)
            }

            override fun onAdLoaded(rewardedAd: RewardedAd) {
                adRewarded = rewardedAd
                // The callback is set before onAdLoaded is called, so content events are handled
                // from the moment the caller is told the ad loaded.
                adRewarded?.fullScreenContentCallback = createFullScreenContentCallback()
                onAdLoaded(responseProvider.getGAMResponseMessage(rewardedAd))
            }
        })
    }

    override fun onAdShowedFullScreenContent() {
        // Clearing the reference once the ad is on screen means show() reports not ready until
        // another load succeeds.
        adRewarded = null
    }

    fun show() {
        super.show({ adRewarded != null }) {
            // The reward lambda runs when the user earns the reward: it logs the type and amount,
            // then passes them to the listener, which is skipped when none is set.
            adRewarded?.show(activity) { reward: RewardItem ->
                logReward(reward.type, reward.amount)
                getListener()?.onFullScreenAdReward(this, reward.type, reward.amount)
            }
        }
    }
}
