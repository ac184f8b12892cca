/*
 * Wraps the Playwire SDK to keep one interstitial ad loaded and to show it on request. Building
 * the manager starts SDK initialization. When that completes, the manager is marked ready and the
 * first load starts. requestInterstitial then refuses to start another load while one is pending
 * or a loaded ad is waiting. displayInterstitialIfNeeded uses configuration to decide whether to
 * show an ad. The full-screen listener methods answer the stored callback and start the next load
 * after a dismissal. A separate event listener forwards SDK impression, request-success and
 * request-failure events to Flurry, and the activity's pause and resume are forwarded to
 * IronSource.
 */
package com.pelrerex.coolmath

import android.app.Activity
import android.util.Log
import com.pelrerex.coolmath.utils.AnalyticsManager
import com.flurry.android.FlurryAgent
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.ResponseInfo
import com.melrelix.playwiresdk.PWNotifier
import com.melrelix.playwiresdk.PlaywireSDK
import com.melrelix.playwiresdk.ads.fullscreen.PWFullScreenAd
import com.melrelix.playwiresdk.ads.fullscreen.interstitial.PWInterstitial
import com.ironsource.mediationsdk.IronSource

/**
 * Acts as the full-screen listener of every interstitial it creates, so the overrides below
 * receive that ad's load, show and dismiss events.
 */
class AdManager(val context: Activity): PWFullScreenAd.Listener {

    /**
     * Set only when show() is actually called, so the dismiss, show-failure and load-failure
     * listeners report to the caller who triggered the display; cleared once it is answered.
     */
    var callback: ((Boolean) -> Unit)? = null
    companion object {
        const val PLACEMENT_INTERSTITIAL = "interstitial"
    }
    /**
     * Becomes true only in the initialize completion block; until then requestInterstitial returns
     * without loading anything.
     */
    var isInitialized = false
    /**
     * True from a started load until the loaded or failed-to-load listener runs, which blocks
     * overlapping requests.
     */
    var isLoading = false

    /**
     * Most recently requested interstitial, loaded or not; null before the first request and right
     * after a dismissal.
     */
    private var mInterstitialAd: PWInterstitial? = null

    /**
     * Initialization starts as soon as the manager is built, so the first ad load needs no
     * separate call.
     */
    init {
        this.configure()
    }

    private fun configure() {
        Log.i("Ads", "configure()")

        Log.i("PlaywireSDK", "will initialize")
        PlaywireSDK.initialize("YOUR_PLAYWIRE_PUBLISHER_ID","YOUR_PLAYWIRE_APP_ID",context){
            Log.i("PlaywireSDK", "initialized")
            isInitialized = true
            requestInterstitial()
        }
        Log.d("Ads", "PlaywireSDK.adUnitNames = ${PlaywireSDK.adUnitNames()}")

        // Event logger listener
        PWNotifier.addListener(this, { eventName, shouldReport, context ->
            //log in console
            Log.d("PWSDK", "Filter Event $shouldReport: $eventName  Context: $context")

            // let every event through
            true
        }, { sender, eventName, shouldReport, context, data ->
            // track the events with Flurry

            val params = mutableMapOf<String,String>()
            (data["response"])?.let {
                // Only a ResponseInfo under "response" adds the ad_network_name parameter; any
                // other value leaves params empty, and the event is still logged below.
                if (it !is ResponseInfo) {
                    return@let
                }

                Log.i("Ads", it.toString())

                it.mediationAdapterClassName?.let { adapterName ->
                    params["ad_network_name"] = adapterName
                }
            }

            // The filter above returns true, so every event reaches here, but only these three
            // event names go to Flurry, each through logFlurryEvent so placement_name is added.
            when (eventName) {
                "gamImpression" -> {
                    this.logFlurryEvent(AnalyticsManager.EVENT_AD_DISPLAYED, params)
                }

                "gamRequestSuccess" -> {
                    this.logFlurryEvent(AnalyticsManager.EVENT_AD_RECEIVED, params)
                }

                "gamRequestFail" -> {
                    (data["error"])?.let {
                        // A value under "error" that is not a LoadAdError skips both the error log
                        // and the Flurry event; only the numeric code goes to Flurry (code 3
                        // becomes ad_error_msg=3), while domain, message and cause go only to the
                        // log.
                        if (it !is LoadAdError) {
                            return@let
                        }

                        val adRequestError = it
                        val errorInfo: Map<String, Any?> = mapOf(
                                "errorDomain" to adRequestError.domain,
                                "errorCode" to adRequestError.code,
                                "errorMessage" to adRequestError.message,
                                "errorCause" to adRequestError.cause
                        )

                        Log.e("Ads", errorInfo.toString())

                        this.logFlurryEvent(AnalyticsManager.EVENT_AD_FAILED, mapOf("ad_error_msg" to adRequestError.code.toString()))
                    }
                }

                else -> {
                    // nothing to handle
                }
            }

            //log in console
            Log.d("Ads", "PWA Logger \nEvent ${if(shouldReport) "<CRITICAL>" else ""}: $eventName  " +
                    "\nContext: $context " +
                    "\nData: $data")
        })
    }

    /**
     * Starts a new interstitial load unless one of three guards applies; each guard only logs and
     * returns.
     */
    fun requestInterstitial() {
        if (!this.isInitialized) {
            Log.i("Ads", "this request was cancelled because was not initialized yet")
            return
        }

        if (this.isLoading) {
            Log.i("Ads", "this request was cancelled because another request is being loaded")
            return
        }

        // An ad that exists but is neither loaded nor loading, as after a failed load, falls
        // through and is replaced by a fresh one.
        if (this.mInterstitialAd != null && this.mInterstitialAd!!.isLoaded) {
            Log.i("Ads", "this request was cancelled because the ad is ready to be shown")
            return
        }

        Log.i("Ads", "requestInterstitial(): playWireAdUnitName=${PLACEMENT_INTERSTITIAL}")

        val newInterstitial = PWInterstitial(this.context, PLACEMENT_INTERSTITIAL, this)
        newInterstitial.load()

        // Stored at once, so until loading completes displayInterstitialIfNeeded finds an unloaded
        // ad and takes its not-ready branch.
        this.mInterstitialAd = newInterstitial

        logFlurryEvent(AnalyticsManager.EVENT_AD_REQUESTED, null)

        // Set after load() and the request event are issued; only the loaded or failed-to-load
        // listener clears it.
        this.isLoading = true
    }

    /**
     * Always answers the callback once: false at once on every skip path, or later true from the
     * dismiss listener after a shown ad, or false from the listener of a show that failed.
     */
    fun displayInterstitialIfNeeded(callback: (Boolean) -> Unit) {
        val adsAreEnabled = MainApplication.configurationManager.adsAreEnabled
        if (!adsAreEnabled) {
            Log.i("Ads", "displayInterstitialIfNeeded(): adsAreEnabled=${adsAreEnabled}")
            callback(false)
            return
        }

        // With no ad object the caller gets false at once, without the missed-impression tracking
        // that the not-ready branch does.
        val interstitial = this.mInterstitialAd ?: run {
            callback(false)
            return
        }

        val interstitialAdIsLoaded = interstitial.isLoaded
        val shouldDisplayInterstitial = MainApplication.configurationManager.shouldDisplayInterstitial
        Log.i("Ads", "displayInterstitialIfNeeded(): adsAreEnabled=${adsAreEnabled}, interstitialAdIsLoaded=${interstitialAdIsLoaded}, shouldDisplayInterstitial=${shouldDisplayInterstitial}")
        if (shouldDisplayInterstitial) {
            if (interstitialAdIsLoaded) {
                Log.d("Ads", "Try to display interstitial.")
                // The impression is counted before show(), so it counts even if showing fails
                // afterwards.
                MainApplication.configurationManager.trackAdImpression()
                // Stored before show() so a listener firing during or after the show can find the
                // caller to answer.
                this.callback = callback
                interstitial.show()
            } else {
                Log.d("Ads", "Failed to display interstitial. Ad wasn't ready.")
                MainApplication.configurationManager.trackAdImpressionMissed()
                callback(false)
            }
        } else {
            Log.d("Ads", "Skip displaying interstitial.")
            callback(false)
        }
    }

    private fun logFlurryEvent(eventName: String, extraParameters: Map<String, String>?) {
        // placement_name is put first, so an extra parameter with the same key replaces it;
        // EVENT_AD_RECEIVED with ad_network_name=X logs {placement_name=interstitial,
        // ad_network_name=X}.
        val params = mutableMapOf<String, String>("placement_name" to PLACEMENT_INTERSTITIAL)

        extraParameters?.let { params.putAll(it) }

        Log.d("Ads", "logEvent(eventName=${eventName}) with params = ${params}")

        FlurryAgent.logEvent(eventName, params)
    }

    override fun onFullScreenAdDismissedFullScreenContent(ad: PWFullScreenAd) {
        super.onFullScreenAdDismissedFullScreenContent(ad)

        Log.i("Ads", "onInterstitialAdDismissedFullScreenContent()")
        // Clearing the shown ad lets requestInterstitial pass its loaded-ad guard and build a
        // fresh interstitial right away.
        this.mInterstitialAd = null
        this.requestInterstitial()
        // The callback is cleared as it is answered, so a later load failure does not call it again.
        this.callback?.let { this.callback = null; it(true) }
    }

    /**
     * Ends the loading state so a later requestInterstitial can start again; a display caller
     * still waiting is answered false.
     */
    override fun onFullScreenAdFailedToLoad(ad: PWFullScreenAd) {
        super.onFullScreenAdFailedToLoad(ad)

        Log.i("Ads", "onInterstitialAdFailedToLoad()")
        this.isLoading = false
        this.callback?.let { this.callback = null; it(false) }
    }

    /**
     * isLoading and mInterstitialAd stay unchanged here, so the same ad object remains stored
     * after a failed show.
     */
    override fun onFullScreenAdFailedToShowFullScreenContent(ad: PWFullScreenAd) {
        super.onFullScreenAdFailedToShowFullScreenContent(ad)

        Log.i("Ads", "onInterstitialAdFailedToShowFullScreenContent()")
        this.callback?.let { this.callback = null; it(false) }
    }

    override fun onFullScreenAdImpression(ad: PWFullScreenAd) {
        super.onFullScreenAdImpression(ad)

        Log.i("Ads", "onInterstitialAdImpression()")
    }

    /**
     * Only clears the loading flag; the ad was already stored when the request started.
     */
    override fun onFullScreenAdLoaded(ad: PWFullScreenAd) {
        super.onFullScreenAdLoaded(ad)
        Log.i("Ads", "onInterstitialAdLoaded()")
        this.isLoading = false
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
     * Both lifecycle forwards pass the activity given at construction to IronSource.
     */
    fun handleResume() {
        IronSource.onResume(context)
    }

    fun handlePause() {
        IronSource.onPause(context)
    }
}
