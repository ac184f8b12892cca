package com.melrelix.playwiresdk.ads.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.melrelix.playwiresdk.PWAdMediatorsProviderInterface
import com.melrelix.playwiresdk.PWAdMode
import com.melrelix.playwiresdk.PWAdSize
import com.melrelix.playwiresdk.PWAdUnit
import com.melrelix.playwiresdk.PWC
import com.melrelix.playwiresdk.PWNotifier
import com.melrelix.playwiresdk.PlaywireSDK
import com.melrelix.playwiresdk.R
import com.melrelix.playwiresdk.ads.PWLoadParams
import com.melrelix.playwiresdk.ads.PWTargeting
import com.melrelix.playwiresdk.headerbidding.PWAdConfigurationProviderInterface
import com.melrelix.playwiresdk.headerbidding.PWAdSlot
import java.lang.ref.WeakReference
import kotlin.math.max

abstract class PWViewAd : LinearLayout {

    interface Listener {
        /** Called when an ad is successfully loaded and assets are ready to be shown. */
        fun onViewAdLoaded(ad: PWViewAd) {}

        /** Called when an ad request failed to load. */
        fun onViewAdFailedToLoad(ad: PWViewAd) {}

        /** Called when an ad is clicked, may result into an app being opened */
        fun onViewAdClicked(ad: PWViewAd) {}

        /** Called when a click opens another app (such as the Google Play), backgrounding the current app. */
        fun onViewAdOpened(ad: PWViewAd) {}

        /** Called when a user returned to the app after an ad click. */
        fun onViewAdClosed(ad: PWViewAd) {}

        /** Called when an impression is recorded for the ad. */
        fun onViewAdImpression(ad: PWViewAd) {}
    }

    enum class LoadStatus {
        None,
        Prepared,
        Loading,
        Failed,
        Loaded,
        Destroyed
    }

    var listener: Listener? = null

    /**
     * Only equals to Loaded when an ad has been successfully loaded and was ready to be shown.
     */
    val isLoaded: Boolean get() = loadStatus == LoadStatus.Loaded

    internal var autoload: Boolean = false

    /**
     * adUnitName must be the same as the adUnit specified on your backend space configuration.
     */
    var adUnitName: String? = null
        set(value) {
            //ignore if already set
            if (loadStatus != LoadStatus.None || value == null) return
            field = value
            // Setting the name is what prepares the view. configureView leaves the status at
            // either Prepared or Failed.
            configureView()
        }

    var adUnit: PWAdUnit? = null
        private set

    /**
     * Use this to specify fixed (or runtime resolved) targeting params for all ads shown using this
     * ad view. Configured targeting data will be combine with possible app (defined at SDK
     * initialization) & site (defined in backend) params that can be used to personalize ads on a
     * per app basis.
     */
    val targeting = PWTargeting()

    internal var loadStatus = LoadStatus.None

    internal var loader: PWViewAdLoaderInterface = PWViewAdLoader()

    internal var autoRefreshService: PWViewAdAutoRefreshServiceInterface = PWViewAdAutoRefreshService()

    /**
     * The PWAdViewProviderInterface of the internal ad representation
     */
    internal var adViewProvider: PWAdViewProviderInterface? = null

    /**
     * Initializers used when inflating from xml.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, null)
    constructor(context: Context,
                attrs: AttributeSet?,
                defStyleAttr: Int,
                viewProvider: PWAdViewProviderInterface?
    ) : super(context, attrs, defStyleAttr) {
        val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.PWViewAd, 0, 0)
        // The provider must be set before adUnitName, because the name setter immediately
        // configures the view.
        adViewProvider = viewProvider
        adUnitName = attributes.getString(R.styleable.PWViewAd_ad_unit_name)
        autoload = attributes.getBoolean(R.styleable.PWViewAd_autoload, false)
        attributes.recycle()
        // An XML autoload runs during construction, before any listener can be attached, so the
        // first load callbacks reach no listener.
        if (autoload) {
            load()
        }
    }

    /**
     * Programmatic initializer.
     * @param context context
     * @param adUnitName Ad Unit name to load ads from
     * @param viewProvider provided internal ad representation provider
     */
    internal constructor(context: Context?,
                         adUnitName: String,
                         listener: Listener? = null,
                         viewProvider: PWAdViewProviderInterface
    ) : super(context) {
        adViewProvider = viewProvider
        // Assigning through this.adUnitName runs the setter, which configures the view before the
        // listener is set.
        this.adUnitName = adUnitName
        this.listener = listener
    }

    /**
     * Configures this ad view and fetch the appropriate ad unit from the provider with the current
     * adUnitName. If no adUnit is found, load will be inhibited.
     */
    internal open fun configureView() {
        //ignore if already preloaded
        if (conditionNoneLoadStatus().not()) {
            loadStatus = LoadStatus.Failed
            return
        }

        //assert that name was set
        val adUnitName = conditionAdUnitName() ?: run {
            loadStatus = LoadStatus.Failed
            return
        }
        //assert adUnit existence & configuration
        adUnit = configProvider.adUnitAt(adUnitName)
        conditionAdUnit()?.run {
            if (conditionAdMode(this)) {
                // logContext is created only here, on success. The helpers that dereference it
                // with !! assume the view reached Prepared.
                logContext = hashMapOf(
                    "adMode" to mode.name,
                    "adName" to this.name,
                    "gadUnitId" to this.gadUnitId,
                    "config targeting" to (this.customTargets ?: emptyMap<String, String>())
                )
                loadStatus = LoadStatus.Prepared
                return
            }
        }
        loadStatus = LoadStatus.Failed
    }

    /**
     * Start loading the ad configured with this view using default load params.
     */
    open fun load() {
        load(PWLoadParams())
    }

    /**
     * Start loading the ad configured with this view using the given load params.
     *
     * @param params load params
     */
    open fun load(params: PWLoadParams) {

        //conditions
        if (conditionPreparedLoadStatus().not()) {
            return
        }

        // A subclass can veto the load by returning false. The status then stays Prepared, so load
        // may be retried.
        if (conditionalConfigureLoadParams(params).not()) {
            return
        }

        //create inner ad view
        innerAdView = createInnerAdView(context)

        //add inner ad view as child
        conditionInnerAdView()?.apply {
            addInnerView(this)
        } ?: run {
            loadStatus = LoadStatus.Failed
            return
        }

        //update logContext
        logContext?.apply { put("load targeting", loadTargeting ?: emptyMap<String, String>()) }

        //update load status to loading
        loadStatus = LoadStatus.Loading

        //load
        unsafeLoad()
    }

    /**
     * Fetch and configure required params to load this ad, should be prepared to receive null params
     * and must set each required (nullable) params or provided defaults.
     *
     * @return returning true will allow ad to be loaded.
     */
    internal open fun configureLoadParams(params: PWLoadParams): Boolean {
        loadTargeting = params.targeting
        return true
    }

    protected var requestTimestamp: Long = 0
    private var manualRefreshCount = 0
    private var manualRefreshTimestamp: Long = 0
    internal var mediatorsProvider: PWAdMediatorsProviderInterface = PlaywireSDK.asPWAdMediatorsProviderInterface
    internal var configProvider: PWAdConfigurationProviderInterface = PlaywireSDK.asPWAdUnitConfigurationProviderInterface
    internal var innerAdView: ViewGroup? = null
    internal var loadTargeting: Map<String, String>? = null
    protected var logContext: MutableMap<String, Any>? = null
    protected abstract fun adMode(): PWAdMode
    protected abstract fun createInnerAdView(context: Context): ViewGroup?
    protected fun removeInnerAdView() {
        conditionInnerAdView()?.run {
            this@PWViewAd.removeView(this)
        }
    }
    protected fun addInnerView(innerAdView: ViewGroup) {
        this@PWViewAd.addView(innerAdView)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.CENTER_HORIZONTAL
        // Weight 1 with wrap_content lets the inner view take the spare space in this layout,
        // centered horizontally.
        params.weight = 1f
        innerAdView.layoutParams = params
    }
    protected abstract fun destroyInnerAdView()

    /**
     * Conditions: notify an event when the checked condition does not hold
     */
    private fun conditionNoneLoadStatus() = conditionLoadStatus(LoadStatus.None, "adInitError", hashMapOf("error" to "ad already initialized"))
    private fun conditionPreparedLoadStatus() = conditionLoadStatus(LoadStatus.Prepared, "adLoadError", hashMapOf("error" to "ad not prepared to be loaded"))
    private fun conditionDestroyedLoadStatus() : Boolean {
        return if (loadStatus == LoadStatus.Destroyed) {
            PWNotifier.notifyEvent("adDestroyError", true, logContext, hashMapOf("error" to "ad already destroyed"))
            true
        } else false
    }
    private fun conditionLoadStatus(targetLoadStatus: LoadStatus, notifyAction: String, notifyData: Map<String, Any>) : Boolean {
        return if (loadStatus != targetLoadStatus) {
            PWNotifier.notifyEvent(notifyAction, true, logContext, notifyData)
            false
        } else true
    }
    private fun conditionAdUnitName() : String? {
        return if (adUnitName == null) {
            PWNotifier.notifyEvent(
                "adInitError",
                true,
                logContext,
                hashMapOf("error" to "adUnitName was not configured")
            )
            null
        } else adUnitName
    }
    internal fun conditionAdUnit() : PWAdUnit? {
        return if (adUnit == null) {
            PWNotifier.notifyEvent(
                "adInitError",
                true,
                logContext,
                hashMapOf("error" to "adUnit Not Found")
            )
            loadStatus = LoadStatus.Failed
            null
        } else adUnit
    }
    private fun conditionAdMode(adUnit: PWAdUnit) : Boolean {
        return if(adUnit.mode != adMode()) {
            PWNotifier.notifyEvent(
                "adInitError",
                true,
                logContext,
                hashMapOf("error" to "wrong adUnit mode")
            )
            loadStatus = LoadStatus.Failed
            false
        } else true
    }
    internal fun conditionAdSizes(adUnit: PWAdUnit) : Array<PWAdSize>? {
        // A null or empty size list both count as missing and mark the ad Failed.
        return if ((adUnit.gadSizes == null) || (adUnit.gadSizes?.isEmpty() == true)) {
            PWNotifier.notifyEvent(
                "adInitError",
                true,
                logContext,
                hashMapOf("error" to "adUnit not contains sizes")
            )
            loadStatus = LoadStatus.Failed
            null
        } else adUnit.gadSizes
    }
    internal fun conditionalConfigureLoadParams(params: PWLoadParams) : Boolean {
        val paramsConfigured = configureLoadParams(params)
        if (paramsConfigured.not()) {
            PWNotifier.notifyEvent("adLoadError", true, logContext, mapOf("error" to "missing required load params"))
        }
        return paramsConfigured
    }
    internal fun conditionInnerAdView() : ViewGroup? {
        return if (innerAdView == null) {
            PWNotifier.notifyEvent(
                "adLoadError",
                true,
                logContext,
                hashMapOf("error" to "ad internal representation not prepared")
            )
            null
        } else innerAdView
    }
    private fun conditionRefreshTime(adUnit: PWAdUnit) : Int? {
        val refreshTime = adUnit.refresh?.manualTime
        return if (refreshTime == null) {
            PWNotifier.notifyEvent(
                "adRefreshError",
                true,
                logContext,
                hashMapOf("error" to "ad refresh is configured as auto and it can not be manually refreshed")
            )
            loadStatus = LoadStatus.Failed
            null
        } else refreshTime
    }
    private fun conditionRefreshTimeEnabled(refreshTime: Int) : Boolean {
        //conditions
        val maxTime = max(refreshTime, 30)
        // manualRefreshTimestamp starts at 0, so the first manual refresh always passes this
        // check.
        val elapsedTime = (System.currentTimeMillis() - manualRefreshTimestamp) / 1000
        return if (elapsedTime < maxTime) {
            PWNotifier.notifyEvent(
                "adRefreshError", false, logContext, hashMapOf(
                "error" to "ad manual refresh has been early called",
                "time elapsed" to elapsedTime,
                "time required" to maxTime))
            loadStatus = LoadStatus.Failed
            false
        } else true
    }
    private fun conditionRefreshCountEnabled(adUnit: PWAdUnit) : Boolean {
        val maxCount = adUnit.refresh?.manualCount ?: Integer.MAX_VALUE
        // A missing manualCount allows unlimited refreshes up to Integer.MAX_VALUE.
        return if (manualRefreshCount < maxCount) true else {
            //just log message the first
            if(manualRefreshCount == maxCount) PWNotifier.notifyEvent("adRefreshError", false, logContext, hashMapOf("error" to "ad max refresh count has been reached", "count" to maxCount))
            loadStatus = LoadStatus.Failed
            false
        }
    }

    internal abstract fun loadInnerAdView(adUnit: PWAdUnit, request: AdManagerAdRequest)

    private fun scheduleLoad(seconds: Int = PWC.AdMinimumAutoRefreshInterval) {
        //no schedule if already destroyed
        if (loadStatus == LoadStatus.Destroyed) return
        // Held weakly so that a scheduled refresh does not keep a discarded view alive. If the
        // view is gone, the timer does nothing.
        val viewAdRef = WeakReference(this@PWViewAd)
        // The scheduler takes milliseconds. For example, 30 s becomes 30000.
        autoRefreshService.scheduleAutoRefresh(seconds * 1000L) {
            viewAdRef.get()?.unsafeLoad()
        }
    }

    private fun invalidateLoad() {
        autoRefreshService.invalidateLoad()
    }

    private fun unsafeLoad() {
        //no load if already destroyed
        if (loadStatus == LoadStatus.Destroyed) return

        //adUnit
        val adUnit = conditionAdUnit() ?: run {
            loadStatus = LoadStatus.Failed
            return
        }

        //update request timestamp
        requestTimestamp = PWNotifier.timestamp()

        //logContextAndTimestamp
        val logContextAndTimestamp = HashMap(logContext!!)
        logContextAndTimestamp.put("requestTimestamp", requestTimestamp)

        //init adSlot
        val adSlot = PWAdSlot(adUnit.name, configProvider)
        adSlot.logContext = logContextAndTimestamp

        //load adSlot
        val viewAdRef = WeakReference(this@PWViewAd)
        adSlot.load {
            // A slot that produced no bid still loads: it falls back to a plain request builder,
            // so the ad server request is sent without header-bidding data.
            val builder = adSlot.bid?.value ?: AdManagerAdRequest.Builder()
            mediatorsProvider.configureRequestBuilder(builder)
            // Targeting is merged in this order: ad unit config, load params, SDK-wide, then this
            // view. Assuming a later add overrides an earlier key, the view's own targeting wins
            // on conflicts.
            val request = PWTargeting()
                .add(adUnit.customTargets)
                .add(loadTargeting)
                .add(PlaywireSDK.targeting)
                .add(targeting)
                .targeting
                .entries
                .fold(builder) { acc, (key, value) -> acc.addCustomTargeting(key, value) }
                .build()
            // The view is resolved once, before the loader runs. If it has been collected by then,
            // the request is silently dropped.
            val viewAd = viewAdRef.get()
            loader.load {
                viewAd?.loadInnerAdView(adUnit, request)
            }
        }
    }

    internal fun autorefresh() {
        val adUnit = conditionAdUnit() ?: return
        // autoTime from the refresh config takes precedence over autorefreshTime. With neither
        // set, no refresh is scheduled.
        val refreshTime = adUnit.refresh?.autoTime ?: adUnit.autorefreshTime?.toInt() ?: return
        //force minimum refresh of 30
        scheduleLoad(max(refreshTime, PWC.AdMinimumAutoRefreshInterval))
    }

    protected open fun createAdListener(): AdListener {
        //weak reference to use in anonymous methods
        val viewAdRef = WeakReference(this@PWViewAd)

        //create complete listener
        return object : AdListener() {
            override fun onAdLoaded() {
                viewAdRef.get()?.run {
                    // Loaded is set on any success, including refreshes triggered from Failed,
                    // since unsafeLoad does not check the status.
                    loadStatus = LoadStatus.Loaded
                    listener?.onViewAdLoaded(this@PWViewAd)
                }
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                viewAdRef.get()?.run {
                    // Only Loading moves to Failed. A Loaded ad whose later refresh fails keeps
                    // reporting isLoaded.
                    if (loadStatus == LoadStatus.Loading) {
                        loadStatus = LoadStatus.Failed
                    }
                    listener?.onViewAdFailedToLoad(this@PWViewAd)
                    // A failed load is retried after the default 30 seconds, whatever the refresh
                    // config says.
                    scheduleLoad()
                    logOnAdFailedToLoad(loadAdError)
                }
            }

            override fun onAdOpened() {
                viewAdRef.get()?.run {
                    listener?.onViewAdOpened(this@PWViewAd)
                }
            }

            override fun onAdClosed() {
                viewAdRef.get()?.run {
                    listener?.onViewAdClosed(this@PWViewAd)
                }
            }

            override fun onAdClicked() {
                viewAdRef.get()?.run {
                    listener?.onViewAdClicked(this@PWViewAd)
                }
            }

            override fun onAdImpression() {
                viewAdRef.get()?.run {
                    listener?.onViewAdImpression(this@PWViewAd)
                    logAdImpression()
                    // Every impression schedules the next auto-refresh, so refreshes chain one
                    // impression at a time.
                    autorefresh()
                }
            }
        }
    }

    internal fun logAdImpression() {
        //prepare logInfo
        val logContextAndTimestamp = HashMap(logContext!!)
        logContextAndTimestamp.put("requestTimestamp", requestTimestamp)
        //prepare event data
        val timestamp = PWNotifier.timestamp()
        PWNotifier.notifyEvent(
            "gamImpression",
            false,
            logContextAndTimestamp,
            hashMapOf(
                "timestamp" to timestamp
            )
        )
    }

    internal fun logOnAdFailedToLoad(loadAdError: LoadAdError) {
        //prepare logInfo
        val logContextAndTimestamp = HashMap(logContext!!)
        logContextAndTimestamp.put("requestTimestamp", requestTimestamp)
        //prepare event data
        val timestamp = PWNotifier.timestamp()
        val duration = timestamp - requestTimestamp
        PWNotifier.notifyEvent(
            "gamRequestFail",
            true,
            logContextAndTimestamp,
            hashMapOf(
                "error" to loadAdError,
                "timestamp" to timestamp,
                "duration" to duration
            )
        )
    }

    internal fun logOnAdLoaded(responseInfo: ResponseInfo?) {
        //prepare logInfo
        val logContextAndTimestamp = HashMap(logContext!!)
        logContextAndTimestamp.put("requestTimestamp", requestTimestamp)
        //prepare event data
        val timestamp = PWNotifier.timestamp()
        val duration = timestamp - requestTimestamp
        PWNotifier.notifyEvent(
            "gamRequestSuccess",
            true,
            logContextAndTimestamp,
            hashMapOf(
                "response" to responseInfo.toString(),
                "timestamp" to timestamp,
                "duration" to duration
            )
        )
    }

    /**
     * PUBLIC METHODS AND VARS
     */
    /**
     * Manually refresh ad when autorefresh is turned off on the backend. Calling this method on
     * an autorefresh set ad fails with an error log message.
     *
     * Manual refresh can be called a specific amount of time and requires a minimum of 30 seconds
     * (or the configured manual time, if longer) elapsed since last refresh to be valid.
     * Such limitations can be configured from the backend.
     *
     * When failing, an error log message is logged explaining the reason.
     */
    fun refresh() {
        //adUnit
        val adUnit = conditionAdUnit()?.takeIf { conditionAdMode(it) } ?: return
        val refreshTime = conditionRefreshTime(adUnit) ?: return
        // Each check notifies and sets Failed on its own, so the failures short-circuit via ||
        // return.
        conditionRefreshTimeEnabled(refreshTime) || return
        conditionRefreshCountEnabled(adUnit) || return

        //update manual refresh
        manualRefreshCount += 1
        manualRefreshTimestamp = System.currentTimeMillis()
        // Any pending auto-refresh is cancelled first so that it does not fire right after this
        // manual load.
        invalidateLoad()
        unsafeLoad()
    }

    fun destroy() {
        if (conditionDestroyedLoadStatus()) {
            return
        }

        //remove from view if was added
        if (loadStatus != LoadStatus.None) {
            removeView(innerAdView)
        }
        // destroyInnerAdView is called even when no inner view was created, so implementations
        // must handle that case.
        destroyInnerAdView()
        // Destroyed stops all pending and future loads, since scheduleLoad and unsafeLoad both
        // check for it.
        loadStatus = LoadStatus.Destroyed
    }
}
