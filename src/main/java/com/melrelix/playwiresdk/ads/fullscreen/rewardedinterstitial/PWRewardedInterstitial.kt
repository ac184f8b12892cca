package com.melrelix.playwiresdk.ads.fullscreen.rewardedinterstitial

import android.app.Activity
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.melrelix.playwiresdk.PWAdMediatorsProviderInterface
import com.melrelix.playwiresdk.PWAdMode
import com.melrelix.playwiresdk.PlaywireSDK
import com.melrelix.playwiresdk.ads.fullscreen.PWFullScreenAd
import com.melrelix.playwiresdk.headerbidding.PWAdConfigurationProviderInterface

/**
 * [PWRewardedInterstitial] is a class that represents a rewarded interstitial ad unit.
 * Implemented using GAM (Google Ad Manager) rewarded interstitial ad unit.
 * For showing [PWRewardedInterstitial], see [show] method.
 *
 * @param activity The [Activity] instance.
 * @param adUnitName The name of the ad unit to be used.
 * @param listener The [Listener] for reward interstitial ad events.
 * @param loader The [PWRewardedInterstitialAdLoaderInterface] instance.
 * @param configProvider The [PWAdConfigurationProviderInterface] instance.
 * @param mediatorsProvider The [PWAdMediatorsProviderInterface] instance.
 * @param responseProvider The [PWRewardedInterstitialResponseProvider] instance.
 *
 * @see Listener
 */
class PWRewardedInterstitial(
    private val activity: Activity,
    adUnitName: String,
    listener: PWFullScreenAd.Listener? = null,
    private val loader: PWRewardedInterstitialAdLoaderInterface,
    configProvider: PWAdConfigurationProviderInterface,
    mediatorsProvider: PWAdMediatorsProviderInterface,
    private val responseProvider: PWRewardedInterstitialResponseProvider = PWRewardedInterstitialGAMResponseProvider(),
) : PWFullScreenAd(
    adUnitName,
    listener,
    PWAdMode.RewardedInterstitial,
    configProvider,
    mediatorsProvider
) {

    /**
     * Convenience constructor that wires the default loader and takes the configuration and
     * mediator providers from PlaywireSDK, so callers need only an activity, ad unit name and
     * optional listener.
     */
    constructor(
        activity: Activity,
        adUnitName: String,
        listener: PWFullScreenAd.Listener? = null
    ) : this(
        activity,
        adUnitName,
        listener,
        PWRewardedInterstitialAdLoader(),
        PlaywireSDK.asPWAdUnitConfigurationProviderInterface,
        PlaywireSDK.asPWAdMediatorsProviderInterface
    )

    /**
     * Holds the loaded ad until it is shown. A non-null value is what show() treats as ready, so
     * it is cleared once content is displayed.
     */
    internal var adRewardedInterstitial: RewardedInterstitialAd? = null

    /**
     * Passes the request to the injected loader with the same activity that is later used to show
     * the ad. The loader's callback is then mapped onto the onAdLoaded and onAdFailedToLoad
     * lambdas.
     */
    override fun unsafeGAMAdUnitLoad(
        adUnitId: String,
        request: AdManagerAdRequest,
        onAdLoaded: (message: String) -> Unit,
        onAdFailedToLoad: (error: LoadAdError) -> Unit
    ) {
        loader.load(
            activity,
            adUnitId,
            request,
            object : RewardedInterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    onAdFailedToLoad.invoke(adError)
                }

                override fun onAdLoaded(rewardedInterstitialAd: RewardedInterstitialAd) {
                    // The ad is stored and its full-screen callback attached before onAdLoaded
                    // runs, so a show triggered from that callback finds a ready ad with events
                    // wired.
                    adRewardedInterstitial = rewardedInterstitialAd
                    adRewardedInterstitial?.fullScreenContentCallback = createFullScreenContentCallback()
                    val message = responseProvider.getGAMResponseMessage(rewardedInterstitialAd)
                    onAdLoaded.invoke(message)
                }
            }
        )
    }

    /**
     * A rewarded interstitial can be shown once, so dropping the reference here makes show()
     * report not ready until a new load succeeds.
     */
    override fun onAdShowedFullScreenContent() {
        adRewardedInterstitial = null
    }

    fun show() {
        // The first lambda is the readiness check and the second performs the show; the safe call
        // means nothing is shown if the ad was cleared in between.
        super.show({ adRewardedInterstitial != null }, {
            adRewardedInterstitial?.show(
                activity,
                OnUserEarnedRewardListener { rewardItem ->
                    logReward(rewardItem.type, rewardItem.amount)
                    // The reward is logged first and then forwarded to the listener, if one is
                    // set, with the type and amount from the reward item.
                    getListener()?.onFullScreenAdReward(this, rewardItem.type, rewardItem.amount)
                }
            )
        })
    }
}
