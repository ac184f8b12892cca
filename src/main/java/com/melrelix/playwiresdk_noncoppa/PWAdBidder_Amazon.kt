package com.melrelix.playwiresdk_noncoppa

import android.content.Context
import com.amazon.device.ads.AdError
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.DTBAdUtil
import com.melrelix.playwiresdk.PWAdMode
import com.melrelix.playwiresdk.PWAdServerType
import com.melrelix.playwiresdk.PWNotifier
import com.melrelix.playwiresdk.PlaywireSDK
import com.melrelix.playwiresdk.headerbidding.PWAdBid
import com.melrelix.playwiresdk.headerbidding.PWAdBidder

/**
 * class to handle auction bidding using Amazon
 *
 * register this class to bid using Amazon
 * <pre>
 * {@code
 * PWAdBidder_Amazon.register(this)
 * }
 * </pre>
 */
class PWAdBidder_Amazon : PWAdBidder() {
    /**
     * The application context is held here because bidders are created by the SDK from the
     * registered class, so an instance has no other way to reach a Context.
     */
    companion object {
        /**
         * register this class to bid using Amazon
         */
        fun register(context: Context) {
            PlaywireSDK.setBidderClassForServerType(PWAdBidder_Amazon::class, PWAdServerType.Amazon)

            // Only the application context is kept, so a static field never holds on to an
            // Activity passed in by the caller.
            PWAdBidder_Amazon.context = context.applicationContext
        }

        internal var context: Context? = null
    }

    /**
     * request an auction bid
     */
    override fun load() {
        // Until register has run, the context is null and load returns without calling onSuccess
        // or onFailure.
        val context = context ?: return

        // fetch account from config
        val account = config.adServerConfig.account
        // With no account in the config, nothing is initialized and neither callback fires.
        if (account != null) {
            // initialize Amazon
            AdRegistration.getInstance(account, context.applicationContext)
            AdRegistration.useGeoLocation(config.adServerConfig.useGeo ?: false)
            // One flag turns on both test ads and logging, and a missing value counts as off.
            val test = config.adServerConfig.isTest ?: false
            AdRegistration.enableTesting(test)
            AdRegistration.enableLogging(test)

            // call the appropriate method based on the type of ad
            when (config.adUnit.mode) {
                // Modes other than Banner and Interstitial are reported as failures, as the Prebid
                // bidder does, so the slot requests the ad without this bid.
                PWAdMode.Banner -> loadBanner()
                PWAdMode.Interstitial -> loadInterstitial()
                else -> config.onFailure.invoke()
            }
        }
    }

    /**
     * request an auction bid for a banner
     */
    fun loadBanner() {
        // set the slot uuid and size
        val adRequest = DTBAdRequest()
        val slotUuid = config.adUnitConfig.adUnitId
        // set the sizes
        val adSizes = config.adUnitConfig.adSizes
        // When no sizes are configured, the request goes out with no sizes set.
        if (adSizes != null) {
            val dtbAdSizes = adSizes.map {
                // Every size is tied to the same slot id, so one request bids on all listed sizes
                // for that slot.
                DTBAdSize(it.width, it.height, slotUuid)
            }
            adRequest.setSizes(*dtbAdSizes.toTypedArray())
        }

        val requestTimestamp = PWNotifier.timestamp()
        // send a bid request
        adRequest.loadAd(object : DTBAdCallback {
            override fun onFailure(adError: AdError) {
                val timestamp = PWNotifier.timestamp()
                // Duration is in whatever unit PWNotifier.timestamp returns; for example a request
                // stamped at 1000 that fails at 1250 reports 250.
                val duration = timestamp - requestTimestamp
                PWNotifier.notifyEvent(
                    eventType = "amazonRequestFail",
                    isError = true,
                    logContext = logContext,
                    data = hashMapOf("error" to adError.message, "timestamp" to timestamp, "duration" to duration)
                )
                // notify the config of the failure
                config.onFailure.invoke()
            }

            override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                // create the ad request
                val adManagerAdRequestBuilder = DTBAdUtil.createAdManagerAdRequestBuilder(dtbAdResponse)
                // A response that yields no request builder counts as a failure, but no failure
                // event is logged in this case.
                if (adManagerAdRequestBuilder == null) {
                    // notify the config of the failure
                    config.onFailure.invoke()
                }
                else {
                    // The bid is stored before onSuccess runs, so the listener can read config.bid
                    // inside the callback.
                    config.bid = PWAdBid(adManagerAdRequestBuilder)

                    // notify the config of the success
                    config.onSuccess.invoke()

                    // The success event is sent after onSuccess has already run, so its timestamp
                    // also covers the listener's own work.
                    val timestamp = PWNotifier.timestamp()
                    val duration = timestamp - requestTimestamp
                    PWNotifier.notifyEvent(
                        eventType = "amazonRequestSuccess",
                        isError = false,
                        logContext = logContext,
                        data = hashMapOf("response" to dtbAdResponse, "timestamp" to timestamp, "duration" to duration)
                    )
                }
            }
        })
    }
    /**
     * request an auction bid for an interstitial
     */
    fun loadInterstitial() {
        // set the slot uuid
        val adRequest = DTBAdRequest()
        val slotUuid = config.adUnitConfig.adUnitId
        // Interstitials use a single fixed size, so configured adSizes are ignored here.
        val interstitialAdSize = DTBAdSize.DTBInterstitialAdSize(slotUuid)
        adRequest.setSizes(interstitialAdSize)

        val requestTimestamp = PWNotifier.timestamp()
        // send a bid request
        adRequest.loadAd(object : DTBAdCallback {
            override fun onFailure(adError: AdError) {
                val timestamp = PWNotifier.timestamp()
                val duration = timestamp - requestTimestamp
                PWNotifier.notifyEvent(
                    eventType = "amazonRequestFail",
                    isError = true,
                    logContext = logContext,
                    data = hashMapOf("error" to adError.message, "timestamp" to timestamp, "duration" to duration)
                )
                // notify the config of the failure
                config.onFailure.invoke()
            }

            override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                // create the ad request
                val adManagerAdRequestBuilder = DTBAdUtil.createAdManagerAdRequestBuilder(dtbAdResponse)
                if (adManagerAdRequestBuilder == null) {
                    // notify the config of the failure
                    config.onFailure.invoke()
                }
                else {
                    // Unlike the banner path, the success event is logged before the bid is stored
                    // and onSuccess is called.
                    val timestamp = PWNotifier.timestamp()
                    val duration = timestamp - requestTimestamp
                    PWNotifier.notifyEvent(
                        eventType = "amazonRequestSuccess",
                        isError = false,
                        logContext = logContext,
                        data = hashMapOf("response" to dtbAdResponse, "timestamp" to timestamp, "duration" to duration)
                    )

                    config.bid = PWAdBid(adManagerAdRequestBuilder)

                    // notify the config of the success
                    config.onSuccess.invoke()
                }
            }
        })
    }
}
