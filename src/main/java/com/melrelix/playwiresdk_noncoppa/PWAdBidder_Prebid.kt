package com.melrelix.playwiresdk_noncoppa

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.melrelix.playwiresdk.PWAdMode
import com.melrelix.playwiresdk.PWAdServerType
import com.melrelix.playwiresdk.PWNotifier
import com.melrelix.playwiresdk.PlaywireSDK
import com.melrelix.playwiresdk.headerbidding.PWAdBid
import com.melrelix.playwiresdk.headerbidding.PWAdBidder
import org.prebid.mobile.BannerAdUnit
import org.prebid.mobile.Host
import org.prebid.mobile.InterstitialAdUnit
import org.prebid.mobile.PrebidMobile
import org.prebid.mobile.ResultCode
import org.prebid.mobile.TargetingParams
import java.util.Locale

/**
 * class to handle auction bidding using Prebid Server
 *
 * register this class to bid using Prebid
 * <pre>
 * {@code
 * PWAdBidder_Prebid.register(this)
 * }
 * </pre>
 */
class PWAdBidder_Prebid : PWAdBidder() {
    /**
     * Unlike the Amazon bidder, no context is kept here; it is handed straight to PrebidMobile.
     */
    companion object {
        /**
         * register this class to bid using Prebid
         */
        fun register(context: Context) {
            PlaywireSDK.setBidderClassForServerType(PWAdBidder_Prebid::class, PWAdServerType.Prebid)

            // set the context in the singleton
            PrebidMobile.setApplicationContext(context.applicationContext)
        }

    }

    /**
     * request an auction bid
     */
    override fun load() {
        // fetch account & host from config
        val host = config.adServerConfig.host
        val account = config.adServerConfig.account
        // Without both a host and an account, load returns without calling either callback.
        if (host != null && account != null) {
            // Host.CUSTOM is shared library state, so each load overwrites the host URL for every
            // Prebid request made afterwards.
            Host.CUSTOM.setHostUrl(host)
            PrebidMobile.setPrebidServerHost(Host.CUSTOM)
            PrebidMobile.setPrebidServerAccountId(account)

            // initialize Prebid
            PrebidMobile.setShareGeoLocation(config.adServerConfig.useGeo ?: false)
            // Without a timeout in the config, the timeout set by an earlier call or the library
            // default stays in effect.
            val timeout = config.adServerConfig.timeout
            if (timeout != null) {
                PrebidMobile.setTimeoutMillis(timeout)
            }

            // set target values based on config
            val storeUrl = PlaywireSDK.config?.app?.storeUrl
            if (storeUrl != null) {
                TargetingParams.setStoreUrl(storeUrl)
            }
            // COPPA is only ever switched on here and never reset to false, so a later config
            // without childProtection leaves it set.
            if (PlaywireSDK.config?.app?.childProtection ?: false) {
                TargetingParams.setSubjectToCOPPA(true)
            }
            PlaywireSDK.config?.om?.let { om ->
                TargetingParams.setOmidPartnerName(om.partnerName)
                TargetingParams.setOmidPartnerVersion(om.partnerVersion)
            }

            // The ad unit work is posted to the main thread, so load may be called from any thread
            // and the callbacks come later.
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                // call the appropriate method based on the type of ad
                when (config.adUnit.mode) {
                    PWAdMode.Banner -> loadBanner()
                    PWAdMode.Interstitial -> loadInterstitial()
                    else -> config.onFailure.invoke()
                }
            }
        }
    }

    /**
     * request an auction bid for a banner ad
     */
    fun loadBanner() {
        // A null or empty size list is reported as a failure.
        val adSizes = config.adUnitConfig.adSizes
        if (adSizes.isNullOrEmpty()) {
            config.onFailure.invoke()
        }
        else {
            // The first size becomes the primary size of the unit, and the rest are added as extra
            // sizes.
            val adUnit = BannerAdUnit(config.adUnitConfig.adUnitId, adSizes[0].width, adSizes[0].height)
            adSizes.forEachIndexed { index, size ->
                if (index != 0) {
                    adUnit.addAdditionalSize(size.width, size.height)
                }
            }

            // send a bid request
            val targeting = HashMap<String, String>()
            val requestTimestamp = PWNotifier.timestamp()
            // fetchDemand fills the targeting map in place, and the callback reads the filled map
            // afterwards.
            adUnit.fetchDemand(targeting) { resultCode ->
                val timestamp = PWNotifier.timestamp()
                val duration = timestamp - requestTimestamp
                if (resultCode == ResultCode.SUCCESS) {
                    // create the ad request
                    val adRequest = AdManagerAdRequest.Builder()
                    targeting.forEach { (key, value) ->
                        adRequest.addCustomTargeting(key, value)
                        // set hb_val from hb_pb, capped at 30
                        if (key == "hb_pb") {
                            // A hb_pb value that does not parse as a number adds no hb_val key.
                            val hbPb = value.toDoubleOrNull()
                            if (hbPb != null) {
                                var hbVal = hbPb
                                // Prices are capped at 30; for example a hb_pb of 42.5 gives
                                // hb_val "30.00", and 3.1 gives "3.10".
                                if (hbVal > 30) hbVal = 30.0
                                // Formatted in Locale.US, so the decimal separator is a point
                                // whatever the device's locale.
                                val hbValString = String.format(Locale.US, "%.2f", hbVal)
                                adRequest.addCustomTargeting("hb_val", hbValString)
                            }
                        }
                    }
                    config.bid = PWAdBid(adRequest)

                    PWNotifier.notifyEvent(
                        eventType = "prebidRequestSuccess",
                        isError = false,
                        logContext = logContext,
                        data = hashMapOf("response" to (config.bid ?: hashMapOf<String, Any>()), "timestamp" to timestamp, "duration" to duration)
                    )

                    // notify the config of the success
                    config.onSuccess.invoke()
                } else {
                    PWNotifier.notifyEvent(
                        eventType = "prebidRequestFail",
                        isError = true,
                        logContext = logContext,
                        data = hashMapOf("error" to resultCode.name, "timestamp" to timestamp, "duration" to duration)
                    )

                    // notify the config of the failure
                    config.onFailure.invoke()
                }
            }
        }
    }

    /**
     * request an auction bid for an interstitial
     */
    fun loadInterstitial() {
        // create the ad request
        val adRequest = AdManagerAdRequest.Builder()

        val adUnit = InterstitialAdUnit(config.adUnitConfig.adUnitId)

        // send a bid request
        val requestTimestamp = PWNotifier.timestamp()
        // Here targeting is written straight into the Ad Manager builder instead of a map, and no
        // hb_val is added.
        adUnit.fetchDemand(adRequest) { resultCode ->
            val timestamp = PWNotifier.timestamp()
            val duration = timestamp - requestTimestamp
            if (resultCode == ResultCode.SUCCESS) {
                config.bid = PWAdBid(adRequest)

                PWNotifier.notifyEvent(
                    eventType = "prebidRequestSuccess",
                    isError = false,
                    logContext = logContext,
                    data = hashMapOf("response" to (config.bid ?: hashMapOf<String, Any>()), "timestamp" to timestamp, "duration" to duration)
                )

                // notify the config of the success
                config.onSuccess.invoke()
            } else {
                PWNotifier.notifyEvent(
                    eventType = "prebidRequestFail",
                    isError = true,
                    logContext = logContext,
                    data = hashMapOf("error" to resultCode.name, "timestamp" to timestamp, "duration" to duration)
                )

                // notify the config of the failure
                config.onFailure.invoke()
            }
        }
    }

}
