/*
 * Loads and shows a Google Ad Manager interstitial as a full-screen ad in interstitial mode. The
 * base class starts loading through unsafeGAMAdUnitLoad, which hands the request to the injected
 * loader. On success the ad is kept in adInterstitial and given the base class's content callback,
 * and its response text is passed back through onAdLoaded. adInterstitial is the shared state:
 * show() tests it for readiness, and onAdShowedFullScreenContent clears it, so after a show a new
 * load is needed before the ad reports ready again.
 */
package com.melrelix.playwiresdk.ads.fullscreen.interstitial

import android.app.Activity
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import com.melrelix.playwiresdk.PWAdMediatorsProviderInterface
import com.melrelix.playwiresdk.PWAdMode
import com.melrelix.playwiresdk.PlaywireSDK
import com.melrelix.playwiresdk.ads.fullscreen.PWFullScreenAd
import com.melrelix.playwiresdk.headerbidding.PWAdConfigurationProviderInterface

/**
 * The internal constructor lets tests inject the loader, providers and response formatter; the
 * public constructor below fills them from PlaywireSDK and the real loader.
 */
class PWInterstitial internal constructor(
    private val activity: Activity,
    adUnitName: String,
    listener: PWFullScreenAd.Listener? = null,
    private val loader: PWInterstitialAdLoaderInterface,
    configProvider: PWAdConfigurationProviderInterface,
    mediatorsProvider: PWAdMediatorsProviderInterface,
    private val responseProvider: PWInterstitialResponseProvider = PWInterstitialGAMResponseProvider()
) : PWFullScreenAd(
    adUnitName,
    listener,
    PWAdMode.Interstitial,
    configProvider,
    mediatorsProvider
) {

    internal var adInterstitial: AdManagerInterstitialAd? = null

    constructor(
        activity: Activity,
        adUnitName: String,
        listener: PWFullScreenAd.Listener? = null
    ) : this(
        activity,
        adUnitName,
        listener,
        PWInterstitialAdLoader(),
        PlaywireSDK.asPWAdUnitConfigurationProviderInterface,
        PlaywireSDK.asPWAdMediatorsProviderInterface
    )

    override fun unsafeGAMAdUnitLoad(
        adUnitId: String,
        request: AdManagerAdRequest,
        onAdLoaded: (String) -> Unit,
        onAdFailedToLoad: (LoadAdError) -> Unit
    ) {
        loader.load(activity, adUnitId, request, object : AdManagerInterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                onAdFailedToLoad.invoke(adError)
            }

            override fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) {
                adInterstitial = interstitialAd
                // The content callback is attached before onAdLoaded runs, so show and dismiss
                // events reach the base class as soon as the caller learns the ad is ready.
                adInterstitial?.fullScreenContentCallback = createFullScreenContentCallback()
                onAdLoaded(responseProvider.getGAMResponseMessage(interstitialAd))
            }
        })
    }

    override fun onAdShowedFullScreenContent() {
        // A shown interstitial cannot be reused, so dropping it makes the readiness check in
        // show() fail until the next successful load.
        adInterstitial = null
    }

    fun show() {
        super.show({ adInterstitial != null }) {
            adInterstitial?.show(activity)
        }
    }
}
