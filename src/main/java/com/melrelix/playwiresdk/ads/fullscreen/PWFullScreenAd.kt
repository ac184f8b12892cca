package com.melrelix.playwiresdk.ads.fullscreen

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.melrelix.playwiresdk.PWAdMediatorsProviderInterface
import com.melrelix.playwiresdk.PWAdMode
import com.melrelix.playwiresdk.PWAdUnit
import com.melrelix.playwiresdk.PWNotifier
import com.melrelix.playwiresdk.PlaywireSDK
import com.melrelix.playwiresdk.ads.PWLoadParams
import com.melrelix.playwiresdk.ads.PWTargeting
import com.melrelix.playwiresdk.headerbidding.PWAdConfigurationProviderInterface
import com.melrelix.playwiresdk.headerbidding.PWAdSlot

/**
 * Base class representing a full-screen ad.
 *
 * This class is responsible for loading and showing full-screen ads, managing their loading status,
 * and reporting their events. Subclasses are expected to implement the actual loading and showing
 * of ads using their own ad management SDK's.
 *
 * @param adUnitName The name of the ad unit to be used.
 * @param listener The listener for ad events.
 * @param mode The mode of the ad.
 * @param configProvider The provider for ad configurations.
 * @param mediatorsProvider The provider that configures the ad request builder for mediation.
 */
open class PWFullScreenAd(
    adUnitName: String,
    listener: Listener?,
    private val mode: PWAdMode,
    private val configProvider: PWAdConfigurationProviderInterface,
    internal val mediatorsProvider: PWAdMediatorsProviderInterface
) {
    /**
     * The listener for ad events.
     */
    private val listener = listener

    /**
     * Enum representing the loading status of a full-screen ad.
     */
    internal enum class LoadStatus { None, Prepared, Loading, Loaded, Failed }

    /**
     * The targeting parameters for the load operation of the ad.
     */
    internal var loadTargeting: Map<String, String>? = null

    /**
     * The timestamp of when the ad was requested.
     */
    var requestTimestamp: Long = 0L

    /**
     * The current loading status of the ad.
     */
    internal var loadStatus = LoadStatus.None

    /**
     * The targeting parameters for the ad.
     */
    val targeting = PWTargeting()

    /**
     * The ad unit associated with this full-screen ad.
     */
    var adUnit: PWAdUnit? = configProvider.adUnitAt(adUnitName)
        /**
         * Resolved once from the config provider at construction. Later config changes do not
         * affect this ad.
         */
        private set

    /**
     * The logging context for the ad.
     */
    var logContext: MutableMap<String, Any> = hashMapOf(
        "adMode" to (adUnit?.mode?.name ?: ""),
        "adName" to (adUnit?.name ?: ""),
        "gadUnitId" to (adUnit?.gadUnitId ?: ""),
        "config targeting" to (adUnit?.customTargets ?: mapOf<String, String>())
    )

    /**
     * Runs after the property initializers above, so adUnit and logContext already exist when
     * configure() checks them. A missing ad unit is logged with empty name fields.
     */
    init {
        configure()
    }

    fun getListener(): Listener? {
        return listener
    }

    val isLoaded: Boolean get() {
        return loadStatus == LoadStatus.Loaded
    }

    /**
     * Configures the ad based on its ad unit and mode.
     */
    private fun configure() {
        // A missing ad unit or a mode mismatch leaves loadStatus at None. Every later load() is
        // then refused as "ad not prepared to be loaded".
        val adUnit = conditionAdUnit() ?: return

        if (!conditionAdMode(adUnit)) {
            return
        }

        loadStatus = LoadStatus.Prepared
    }

    /**
     * Verifies and configures the ad's loading parameters.
     *
     * @param loadParams The loading parameters to use.
     * @return Always true.
     */
    private fun configureLoadParams(loadParams: PWLoadParams): Boolean {
        loadTargeting = loadParams.targeting
        return true
    }

    /**
     * Loads the full-screen ad with default loading parameters.
     */
    fun load() {
        load(PWLoadParams())
    }

    /**
     * Loads the full-screen ad with custom loading parameters.
     *
     * @param params The loading parameters to use.
     */
    open fun load(params: PWLoadParams) {
        // This always succeeds, so loadTargeting is stored even when the status check below then
        // refuses the load.
        if (!configureLoadParams(params)) {
            return
        }

        // Only a Prepared ad may load. Nothing in this class sets Prepared again after Loading,
        // Loaded or Failed, so each instance passes this gate once.
        if (!conditionPreparedLoadStatus()) {
            return
        }

        unsafeLoad()
    }

    /**
     * Loads the full-screen ad through a header bidding slot, then requests it from the ad manager.
     *
     * @param completion An optional completion handler to be called with a load ad error on failure,
     * or with `null` on success.
     */
    protected fun unsafeLoad(completion: ((LoadAdError?) -> Unit)? = null) {
        // Subclasses can call this directly and skip the Prepared check. A missing ad unit then
        // ends as Failed and neither listener nor completion is called.
        val adUnit = conditionAdUnit() ?: run {
            loadStatus = LoadStatus.Failed
            return
        }

        // Written into the shared logContext, so every later event from this ad, including
        // impressions and rewards, carries the last load's targeting.
        logContext["load targeting"] = loadTargeting ?: mapOf<String, String>()

        loadStatus = LoadStatus.Loading
        // The timestamp is set before the slot loads, so the reported durations include
        // header-bidding time.
        requestTimestamp = PWNotifier.timestamp()

        // The copy keeps requestTimestamp out of the shared logContext. Each slot gets a snapshot
        // of the context at request time.
        val requestLogContext: MutableMap<String, Any> =
            HashMap<String, Any>(logContext)
        requestLogContext["requestTimestamp"] = requestTimestamp

        val slot = PWAdSlot(
            adUnitName = adUnit.name,
            configProvider = configProvider
        ).also {
            it.logContext = requestLogContext
        }

        slot.load {
            val bid = slot.bid

            // Reuses the builder from the winning bid so its bid parameters stay on the request.
            // With no bid, a plain request is sent.
            val builder = bid?.value ?: AdManagerAdRequest.Builder()
            mediatorsProvider.configureRequestBuilder(builder)

            // Targeting is collected in this order: ad unit config, load params, SDK-wide, then
            // this ad's own targeting.
            val targetingParams = PWTargeting()
                .add(adUnit.customTargets)
                .add(loadTargeting)
                .add(PlaywireSDK.targeting)
                .add(targeting)
                .targeting

            for (target in targetingParams) {
                builder.addCustomTargeting(target.key, target.value)
            }

            val request = builder.build()

            // loadStatus changes before the listener runs, so isLoaded is already true or false
            // inside the listener callbacks.
            unsafeGAMAdUnitLoad(adUnit.gadUnitId, request, { response ->
                loadStatus = LoadStatus.Loaded
                logDidLoad(response)
                listener?.onFullScreenAdLoaded(this)
                completion?.invoke(null)
            }, { error ->
                loadStatus = LoadStatus.Failed
                logDidFailToLoad(error)
                listener?.onFullScreenAdFailedToLoad(this)
                completion?.invoke(error)
            })
        }
    }

    /**
     * This default does nothing, so neither callback fires and the ad stays in Loading. Subclasses
     * must call exactly one of the two callbacks.
     */
    protected open fun unsafeGAMAdUnitLoad(
        adUnitId: String,
        request: AdManagerAdRequest,
        onAdLoaded: (String) -> Unit,
        onAdFailedToLoad: (LoadAdError) -> Unit
    ) {
    }

    /**
     * Shows the full-screen ad.
     *
     * @param isAdAvailable A function telling whether the ad is available.
     * @param presentationHandler The block of code to execute to show the ad.
     */
    protected fun show(isAdAvailable: () -> Boolean, presentationHandler: () -> Unit) {
        // Only a Loaded ad can be shown. Calls in any other state are logged and ignored.
        if (!conditionLoadedLoadStatus()) {
            return
        }

        // Loaded status alone is not enough. The subclass's own ad object must also exist before
        // presenting.
        if (!isAdAvailable()) {
            PWNotifier.notifyEvent(
                "adLoadError", true, logContext,
                hashMapOf("error" to "ad internal representation not prepared")
            )
            return
        }

        // loadStatus stays Loaded after presenting, so isLoaded remains true and show can run
        // again.
        return presentationHandler()
    }

    protected open fun onAdShowedFullScreenContent() {}

    protected open fun onAdFailedToShowFullScreenContent() {}

    protected open fun onAdDismissedFullScreenContent() {}

    protected open fun onAdImpression() {}

    /**
     * Creates a full-screen content callback for the ad.
     *
     * @return The full-screen content callback.
     */
    fun createFullScreenContentCallback(): FullScreenContentCallback {
        // The ad's own hook runs before the listener for each event, so subclasses can update
        // state first.
        return object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                this@PWFullScreenAd.onAdShowedFullScreenContent()
                listener?.onFullScreenAdShowedFullScreenContent(this@PWFullScreenAd)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                this@PWFullScreenAd.onAdFailedToShowFullScreenContent()
                listener?.onFullScreenAdFailedToShowFullScreenContent(this@PWFullScreenAd)
            }

            override fun onAdDismissedFullScreenContent() {
                this@PWFullScreenAd.onAdDismissedFullScreenContent()
                listener?.onFullScreenAdDismissedFullScreenContent(this@PWFullScreenAd)
            }

            override fun onAdImpression() {
                this@PWFullScreenAd.onAdImpression()
                // A fresh copy per impression keeps requestTimestamp out of the shared logContext.
                val impressionLogContext: MutableMap<String, Any> =
                    HashMap<String, Any>(logContext)
                impressionLogContext["requestTimestamp"] = requestTimestamp

                val timestamp = PWNotifier.timestamp()

                PWNotifier.notifyEvent(
                    "gamImpression",
                    isError = false,
                    impressionLogContext,
                    hashMapOf("timestamp" to timestamp)
                )

                listener?.onFullScreenAdImpression(this@PWFullScreenAd)
            }
        }
    }

    /**
     * Checks if the ad is prepared to be loaded.
     *
     * @return `true` if the ad is prepared, `false` otherwise.
     */
    private fun conditionPreparedLoadStatus(): Boolean {
        if (loadStatus == LoadStatus.Prepared) {
            return true
        }

        PWNotifier.notifyEvent(
            "adLoadError", true, logContext,
            hashMapOf("error" to "ad not prepared to be loaded")
        )
        return false
    }

    /**
     * Checks if the ad is loaded.
     *
     * @return `true` if the ad is loaded, `false` otherwise.
     */
    private fun conditionLoadedLoadStatus(): Boolean {
        if (loadStatus == LoadStatus.Loaded) {
            return true
        }

        PWNotifier.notifyEvent(
            "adLoadError", true, logContext,
            hashMapOf("error" to "ad not loaded, can't be shown")
        )
        return false
    }

    /**
     * Checks if the ad unit is present and logs an error if it is not.
     *
     * @return The ad unit if present, `null` otherwise.
     */
    private fun conditionAdUnit(): PWAdUnit? {
        if (adUnit == null) {
            PWNotifier.notifyEvent(
                "adInitError",
                true,
                logContext,
                hashMapOf("error" to "adUnit Not Found")
            )
        }

        return adUnit
    }

    /**
     * Checks if the ad mode matches the expected mode and logs an error if it does not.
     *
     * @param adUnit The ad unit to check.
     * @return `true` if the mode matches, `false` otherwise.
     */
    private fun conditionAdMode(adUnit: PWAdUnit): Boolean {
        if (adUnit.mode == mode) {
            return true
        }

        PWNotifier.notifyEvent(
            "adInitError", true, logContext,
            hashMapOf(
                "error" to "wrong adUnit mode",
                "mode required" to mode.name,
                "mode present in config" to adUnit.mode.name
            )
        )
        return false
    }

    /**
     * Logs a reward event with the given type and amount.
     *
     * @param type The type of the reward.
     * @param amount The amount of the reward.
     */
    protected fun logReward(type: String, amount: Int) {
        // Uses the shared logContext as is, so it includes the latest load targeting but no
        // requestTimestamp.
        PWNotifier.notifyEvent(
            "adReward", true, logContext,
            hashMapOf("type" to type, "amount" to amount)
        )
    }

    internal fun logDidLoad(response: String) {
        val adResponseLogContext: MutableMap<String, Any> =
            HashMap<String, Any>(logContext)
        adResponseLogContext["requestTimestamp"] = requestTimestamp

        val timestamp = PWNotifier.timestamp()
        // Elapsed time in PWNotifier.timestamp() units. Requested at 1000 and loaded at 1250 gives
        // a duration of 250.
        val duration = timestamp - requestTimestamp

        PWNotifier.notifyEvent(
            "gamRequestSuccess", isError = false, adResponseLogContext,
            hashMapOf("response" to response, "timestamp" to timestamp, "duration" to duration)
        )
    }

    internal fun logDidFailToLoad(error: AdError) {
        val adResponseLogContext: MutableMap<String, Any> =
            HashMap<String, Any>(logContext)
        adResponseLogContext["requestTimestamp"] = requestTimestamp

        val timestamp = PWNotifier.timestamp()
        val duration = timestamp - requestTimestamp

        // Failures are logged with isError = true, unlike successes and impressions.
        PWNotifier.notifyEvent(
            "gamRequestFail", isError = true, adResponseLogContext,
            hashMapOf("error" to error, "timestamp" to timestamp, "duration" to duration)
        )
    }

    /**
     * Interface for listening to full-screen ad events.
     */
    interface Listener {
        /**
         * Called when the ad has shown full-screen content.
         *
         * @param ad The full-screen ad instance.
         */
        fun onFullScreenAdShowedFullScreenContent(ad: PWFullScreenAd) {}

        /**
         * Called when the ad failed to show full-screen content.
         *
         * @param ad The full-screen ad instance.
         */
        fun onFullScreenAdFailedToShowFullScreenContent(ad: PWFullScreenAd) {}

        /**
         * Called when the ad has been dismissed from full-screen content.
         *
         * @param ad The full-screen ad instance.
         */
        fun onFullScreenAdDismissedFullScreenContent(ad: PWFullScreenAd) {}

        /**
         * Called when the ad has been loaded.
         *
         * @param ad The full-screen ad instance.
         */
        fun onFullScreenAdLoaded(ad: PWFullScreenAd) {}

        /**
         * Called when the ad has failed to load.
         *
         * @param ad The full-screen ad instance.
         */
        fun onFullScreenAdFailedToLoad(ad: PWFullScreenAd) {}

        /**
         * Called when the ad has been reported as shown to users.
         *
         * @param ad The full-screen ad instance.
         */
        fun onFullScreenAdImpression(ad: PWFullScreenAd) {}

        /**
         * Called when the user has earned the reward for the ad.
         *
         * @param ad The full-screen ad instance.
         * @param type The type of the reward.
         * @param amount The amount of the reward.
         */
        fun onFullScreenAdReward(ad: PWFullScreenAd, type: String, amount: Int) {}
    }
}
