package com.melrelix.playwiresdk.ads.fullscreen.interstitial

import android.content.Context
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback

/**
 * Interface for a loader that loads [AdManagerInterstitialAd] instances.
 */
internal interface PWInterstitialAdLoaderInterface {

    /**
     * Starts a request to load an ad for the given ad unit ID.
     *
     * @param context The context used to load the ad.
     * @param adUnitId The ad unit ID of the ad to load.
     * @param adManagerAdRequest The [AdManagerAdRequest] used to load the ad.
     * @param loadCallback Callback to be executed when the ad has finished loading.
     */
    fun load(
        context: Context,
        adUnitId: String,
        adManagerAdRequest: AdManagerAdRequest,
        loadCallback: AdManagerInterstitialAdLoadCallback
    )

}

/**
 * Loads interstitial ads using [AdManagerInterstitialAd].
 */
internal class PWInterstitialAdLoader: PWInterstitialAdLoaderInterface {

    /**
     * Starts a request to load an ad for the given ad unit ID.
     *
     * @param context The context used to load the ad.
     * @param adUnitId The ad unit ID of the ad to load.
     * @param adManagerAdRequest The [AdManagerAdRequest] used to load the ad.
     * @param loadCallback Callback to be executed when the ad has finished loading.
     */
    override fun load(
        context: Context,
        adUnitId: String,
        adManagerAdRequest: AdManagerAdRequest,
        loadCallback: AdManagerInterstitialAdLoadCallback
    ) {
        // Delegates to the Ad Manager static loader; results arrive through loadCallback.
        AdManagerInterstitialAd.load(context, adUnitId, adManagerAdRequest, loadCallback)
    }

}
