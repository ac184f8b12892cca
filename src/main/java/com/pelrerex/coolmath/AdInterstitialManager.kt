/*
 * Keeps one interstitial ad preloaded and shows it when the app's configuration allows. load()
 * marks the manager initialized and issues the first request, and requestInterstitial refuses
 * requests made before that, while another load is running, or while a loaded ad is waiting.
 * displayInterstitialIfNeeded checks the ads switch, whether an ad exists and is ready, and the
 * display rule; on any refusal it answers the caller false at once, otherwise it stores the
 * callback and shows the ad. The SDK callbacks then clear the loading flag, drop the shown ad and
 * request the next one after dismissal, and answer any stored callback. handleResume and
 * handlePause forward the activity lifecycle to IronSource.
 */
package com.pelrerex.coolmath

import android.app.Activity
import android.util.Log
import com.pelrerex.coolmath.utils.AnalyticsManager
import com.melrelix.playwiresdk.ads.fullscreen.PWFullScreenAd
import com.melrelix.playwiresdk.ads.fullscreen.interstitial.PWInterstitial
import com.ironsource.mediationsdk.IronSource

class AdInterstitialManager(
    val context: Activity,
) : PWFullScreenAd.Listener {
    companion object {
        const val PLACEMENT_INTERSTITIAL = "interstitial"
    }

    /**
     * Most recent interstitial; it is null after a dismissal until the follow-up request replaces
     * it.
     */
    private var mInterstitialAd: PWInterstitial? = null
    private var isInitialized = false
    /**
     * True from a request until the SDK reports loaded or failed-to-load; while set, further
     * requests return early.
     */
    private var isLoading = false
    /**
     * The caller's pending answer while an ad is being shown; null at all other times.
     */
    private var callback: ((Boolean) -> Unit)? = null

    fun load() {
        isInitialized = true
        requestInterstitial()
    }

    fun requestInterstitial() {
        if (!isInitialized) {
            Log.i("Ads", "this request was cancelled because was not initialized yet")
            return
        }

        if (isLoading) {
            Log.i("Ads", "this request was cancelled because another request is being loaded")
            return
        }

        // A loaded ad that has not yet been shown is kept rather than replaced.
        if (mInterstitialAd?.isLoaded == true) {
            Log.i("Ads", "this request was cancelled because the ad is ready to be shown")
            return
        }

        Log.i("Ads", "requestInterstitial(): playWireAdUnitName=$PLACEMENT_INTERSTITIAL")
        // The field is only replaced after load() is called.
        val newInterstitial = PWInterstitial(context, PLACEMENT_INTERSTITIAL, this)
        newInterstitial.load()
        this.mInterstitialAd = newInterstitial

        // analytics
        val params = mutableMapOf<String, String>()
        newInterstitial.adUnit?.let {
            params["placement_name"] = it.name
            params["ad_unit_id"] = it.gadUnitId
        }
        AnalyticsManager.logEvent("ad_cmg_query", params)

        // The flag is set only after the request is issued, so the guard above affects later calls
        // only.
        isLoading = true
    }

    fun displayInterstitialIfNeeded(callback: (Boolean) -> Unit) {
        val adsAreEnabled = MainApplication.configurationManager.adsAreEnabled
        if (!adsAreEnabled) {
            Log.i("Ads", "displayInterstitialIfNeeded(): adsAreEnabled=${adsAreEnabled}")
            callback.invoke(false)
            return
        }

        // With no ad (before load(), or between a dismissal and the next request) the caller gets
        // false and no missed impression is tracked.
        val interstitial = mInterstitialAd ?: run {
            callback.invoke(false)
            return
        }
        val loaded = interstitial.isLoaded
        val shouldDisplayInterstitial =
            MainApplication.configurationManager.shouldDisplayInterstitial
        Log.i(
            "Ads",
            "displayInterstitialIfNeeded(): adsAreEnabled=${adsAreEnabled}, interstitialAdIsLoaded=${loaded}, shouldDisplayInterstitial=${shouldDisplayInterstitial}"
        )

        if (!shouldDisplayInterstitial) {
            Log.d("Ads", "Skip displaying interstitial.")
            callback.invoke(false)
            return
        }

        // The callback is kept only on the show path; it is answered later, once, by the dismiss,
        // fail-to-show or fail-to-load callback.
        if (loaded) {
            Log.d("Ads", "Try to display interstitial.")
            // The impression is counted when the show is attempted, before the SDK confirms that
            // the ad was displayed.
            MainApplication.configurationManager.trackAdImpression()
            this.callback = callback
            interstitial.show()
        } else {
            // A not-ready ad counts as a missed impression; no new request is made here, so any
            // pending load is left to finish.
            Log.d("Ads", "Failed to display interstitial. Ad wasn't ready.")
            MainApplication.configurationManager.trackAdImpressionMissed()
            callback.invoke(false)
        }
    }

    override fun onFullScreenAdDismissedFullScreenContent(ad: PWFullScreenAd) {
        super.onFullScreenAdDismissedFullScreenContent(ad)
        Log.i("Ads", "onInterstitialAdDismissedFullScreenContent()")
        // Dropping the shown ad lets the following requestInterstitial get past its loaded-ad
        // check and create a fresh ad.
        mInterstitialAd = null
        requestInterstitial()
        // The stored callback is cleared as it is answered, so a later failed load does not invoke
        // it again.
        callback?.let { callback = null; it.invoke(true) }
    }

    override fun onFullScreenAdFailedToLoad(ad: PWFullScreenAd) {
        super.onFullScreenAdFailedToLoad(ad)
        Log.i("Ads", "onInterstitialAdFailedToLoad()")
        // Clearing the flag lets the next requestInterstitial retry; a failed reload after a
        // dismissal finds the old callback already answered and cleared.
        isLoading = false
        callback?.let { callback = null; it.invoke(false) }
    }

    override fun onFullScreenAdFailedToShowFullScreenContent(ad: PWFullScreenAd) {
        super.onFullScreenAdFailedToShowFullScreenContent(ad)
        Log.i("Ads", "onInterstitialAdFailedToShowFullScreenContent()")
        // The ad object is kept after a failed show, so its isLoaded value decides whether the
        // next request is skipped.
        callback?.let { callback = null; it.invoke(false) }
    }

    override fun onFullScreenAdImpression(ad: PWFullScreenAd) {
        super.onFullScreenAdImpression(ad)
        Log.i("Ads", "onInterstitialAdImpression()")
    }

    override fun onFullScreenAdLoaded(ad: PWFullScreenAd) {
        super.onFullScreenAdLoaded(ad)
        Log.i("Ads", "onInterstitialAdLoaded()")
        // With the flag cleared and the ad loaded, further requests return early until this ad is
        // shown and dismissed.
        isLoading = false
        Log.d("Ads", "onInterstitialAdLoaded(). ad=${ad}")
    }

    override fun onFullScreenAdReward(ad: PWFullScreenAd, type: String, amount: Int) {
        super.onFullScreenAdReward(ad, type, amount)
    }

    override fun onFullScreenAdShowedFullScreenContent(ad: PWFullScreenAd) {
        super.onFullScreenAdShowedFullScreenContent(ad)
        Log.i("Ads", "onInterstitialAdShowedFullScreenContent()")
    }

    /**
     * Both lifecycle hooks pass the same activity that was given to the constructor.
     */
    fun handleResume() {
        IronSource.onResume(this.context)
    }

    fun handlePause() {
        IronSource.onPause(context)
    }
}
