/*
 * Sets up the ad SDK as a process-wide singleton: initialize reads the app manifest metadata,
 * registers ad networks, runs the consent flow, loads the remote config, and then starts Google
 * Mobile Ads, with each stage started from the previous one's callback. The loaded config, consent
 * result, bidder registry and mediator list are shared state held here. Other components reach
 * them through two adapter objects that only forward to this object's internal methods. Ad
 * requests built later pick up that state through configureRequestBuilder.
 */
package com.melrelix.playwiresdk

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.melrelix.playwiresdk.ads.PWTargeting
import com.melrelix.playwiresdk.analytics.PWAnalytics
import com.melrelix.playwiresdk.analytics.PWFirebaseAnalyticsLogger
import com.melrelix.playwiresdk.config.PWConfigLoader
import com.melrelix.playwiresdk.config.PWConfigLoaderInterface
import com.melrelix.playwiresdk.headerbidding.PWAdBidder
import com.melrelix.playwiresdk.headerbidding.PWAdConfigurationProviderInterface
import com.melrelix.playwiresdk.headerbidding.PWAdNetworkRegistrationService
import com.melrelix.playwiresdk.mediation.PWAdMediator
import kotlin.reflect.KClass

object PlaywireSDK {

    /**
     * Null until the config loader returns a non-null file; only initialize assigns it.
     */
    var config: PWConfig? = null
        private set

    /**
     * Setting test to true makes configureRequestBuilder add the app_test_ad custom targeting key
     * to every request.
     */
    val targeting: PWTargeting = PWTargeting()
    var test = false
    /**
     * Three states: null means no consent flow or child-protection rule has set it, so requests
     * get no npa extra; false adds npa=1; true adds nothing.
     */
    private var personalizedAds : Boolean? = null

    private var analytics: PWAnalytics? = null
    private lateinit var configLoader: PWConfigLoaderInterface
    private val umpManager = PWUMPManager()
    /**
     * Taken from the PWInitCMP manifest flag on each initialize; when false the consent prompt is
     * skipped.
     */
    private var cmp = true

    /**
     * Holds one bidder class per server type; registering again for the same type replaces the
     * earlier class.
     */
    private val registry = mutableMapOf<PWAdServerType, KClass<out PWAdBidder>>()
    private val mediators: MutableList<PWAdMediator> = mutableListOf()

    /**
     * Gives header-bidding code read access to config lookups and bidder creation without exposing
     * the whole object.
     */
    internal val asPWAdUnitConfigurationProviderInterface = object : PWAdConfigurationProviderInterface {

        override fun adUnitAt(name: String): PWAdUnit? {
            return PlaywireSDK.adUnitAt(name)
        }

        override fun serverConfigAt(name: String): PWAdServerConfig? {
            return PlaywireSDK.serverConfigAt(name)
        }

        override fun getBidderForServerType(serverType: PWAdServerType): PWAdBidder? {
            return PlaywireSDK.getBidderForServerType(serverType)
        }
    }

    /**
     * Gives mediation code a way to register mediators, decorate requests and toggle GDPR, all
     * forwarded to this object.
     */
    internal val asPWAdMediatorsProviderInterface = object : PWAdMediatorsProviderInterface {

        @Throws(IllegalAccessException::class, InstantiationException::class)
        override fun setMediatorClassForMediatorType(mediatorClass: KClass<out PWAdMediator>, mediatorType: PWAdMediatorType) {
            PlaywireSDK.setMediatorClassForMediatorType(mediatorClass, mediatorType)
        }

        override fun configureRequestBuilder(requestBuilder: AdManagerAdRequest.Builder) {
            PlaywireSDK.configureRequestBuilder(requestBuilder)
        }

        override fun enableGDPR(enable: Boolean) {
            PlaywireSDK.enableGDPR(enable)
        }
    }

    fun initialize(
        publisherId: String,
        appId: String,
        activity: Activity,
        success: (() -> Unit)?) {

        // Analytics is created and started only on the first call, so repeated initialize calls
        // keep the same logger.
        if (analytics == null) {
            analytics = PWAnalytics(PWFirebaseAnalyticsLogger(activity.applicationContext)).also { it.start() }
        }

        // Ad networks are registered again on every initialize call.
        registerAdNetworks(activity)

        val applicationInfo = activity.packageManager.getApplicationInfo(
            activity.packageName,
            PackageManager.GET_META_DATA
        )
        val appData = applicationInfo.metaData
        val skipCache = appData.getBoolean("PWInitSkipCache", false)
        val oldFormat = appData.getBoolean("PWInitOldFormat", false)
        val gitBranch = appData.getString("PWInitGitBranch")
        val gitToken = appData.getString("PWInitGitToken")
        // appId has the form "<id>:<env>"; missing parts fall back to defaults
        val appIds = appId.split(":")
        // For "abc:staging" id is "abc" and env is "staging"; for "abc" env falls back to
        // "config".
        val id = try { appIds[0] } catch (e: IndexOutOfBoundsException) { "" }
        val env = try { appIds[1] } catch (e: IndexOutOfBoundsException) { "config" }
        // The manifest value gets its first letter uppercased to match the enum name, e.g. "ramp"
        // becomes "Ramp"; an empty or unknown value makes valueOf throw, which selects Ramp.
        val backend = try {
            val value = appData.getString("PWInitBackend", "")
            val capitalized = if (value.isNotEmpty()) value.substring(0, 1).uppercase() + value.substring(1) else value
            PWConfigFileMetadata.Backend.valueOf(capitalized)
        } catch (e: Exception) { PWConfigFileMetadata.Backend.Ramp }
        val rampEnvironment = try {
            val value = appData.getString("PWInitRampEnvironment", "")
            val capitalized = if (value.isNotEmpty()) value.substring(0, 1).uppercase() + value.substring(1) else value
            PWConfigFileMetadata.RampEnvironment.valueOf(capitalized)
        } catch (e: Exception) { PWConfigFileMetadata.RampEnvironment.Production }
        val prebidEnvironment = try {
            val value = appData.getString("PWInitPrebidEnvironment", "")
            val capitalized = if (value.isNotEmpty()) value.substring(0, 1).uppercase() + value.substring(1) else value
            PWConfigFileMetadata.PrebidEnvironment.valueOf(capitalized)
        } catch (e: Exception) { PWConfigFileMetadata.PrebidEnvironment.Production }
        cmp = appData.getBoolean("PWInitCMP", true)

        val metadata = PWConfigFileMetadata(
            publisherId = publisherId,
            appId = id,
            version = env,
            backend = backend,
            gitBranch = gitBranch,
            gitToken = gitToken,
            skipCache = skipCache,
            oldFormat = oldFormat,
            rampEnvironment = rampEnvironment,
            prebidEnvironment = prebidEnvironment
        )

        // configLoader is lateinit and only assigned here, so loadConfig is only ever reached
        // through initialize.
        configLoader = PWConfigLoader.create(activity.applicationContext, metadata)

        // Consent is requested before the config loads. The consent callback may set
        // personalizedAds, and the child-protection check below runs later, so it overrides that
        // result.
        initializePersonalizedAds(activity) {
            configLoader.loadConfig { configFile ->

                configFile?.let {
                    config = configFile

                    if (config?.app?.childProtection == true) {
                        personalizedAds = false
                    }

                    initializeGoogle(appData, config!!, activity, success)
                }
            }
        }
    }

    private fun initializePersonalizedAds(activity: Activity, success: (() -> Unit)?) {
        if (!cmp) {
            success?.invoke()
        } else {
            // The consent result goes to enableGDPR, which reaches only mediators already in the
            // list; mediators added later do not receive this call.
            umpManager.requestConsent(activity) { gdpr ->
                PlaywireSDK.enableGDPR(gdpr)
                personalizedAds = gdpr
                PWNotifier.notifyEvent("ump", false, null, hashMapOf("result" to gdpr))
                success?.invoke()
            }
        }
    }

    private fun initializeGoogle(appData: Bundle, config: PWConfig, activity: Activity, success: (() -> Unit)?) {
        val gamAppIdMetaData = appData.getString("com.google.android.gms.ads.APPLICATION_ID") ?: ""
        val gamParameter = config.app?.gamAppId
        // A missing manifest id becomes "", so it never equals a null gamAppId from the config. On
        // mismatch an error event is sent and MobileAds is not initialized, so success is never
        // called.
        if (gamAppIdMetaData != gamParameter) {
            PWNotifier.notifyEvent("gamInit", true, null,
                hashMapOf("error" to "GAM Id defined at GADApplicationIdentifier doesn't match with GAM id in your config file"))
            return
        }

        // The child-directed and under-age tags are applied to the global request configuration
        // before MobileAds.initialize, so they are already set when any request is made.
        if (config.app?.childProtection == true) {
            val requestConfiguration = MobileAds.getRequestConfiguration().toBuilder()
                .setTagForChildDirectedTreatment(
                    RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                .setTagForUnderAgeOfConsent(
                    RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE)
                .build()

            MobileAds.setRequestConfiguration(requestConfiguration)
        }

        MobileAds.initialize(activity) { status ->
            PWNotifier.notifyEvent("gamInit", false, null, hashMapOf("status" to status))
            success?.invoke()
        }
    }

    internal fun serverConfigAt(name: String): PWAdServerConfig? {
        // Returns the first entry whose name matches, skipping null entries, and returns null
        // while no config is loaded.
        return config?.serverConfigs?.firstOrNull { it?.name == name }
    }

    internal fun adUnitAt(name: String): PWAdUnit? {
        return config?.adUnits?.firstOrNull { it?.name == name }
    }

    fun adUnitNames(): List<Pair<PWAdMode, String>> {
        // Returns an empty list before the config loads rather than null.
        return config?.adUnits?.map { adUnit -> Pair(adUnit.mode, adUnit.name) }.orEmpty()
    }

    /**
     * Each network's registration result is collected and reported in a single
     * adNetworksRegistration event. AdColony receives the Application itself and the other
     * networks get the application context.
     */
    private fun registerAdNetworks(activity: Activity) {
        val amazonRegistered = PWAdNetworkRegistrationService.registerAmazon(activity.applicationContext)
        val prebidRegistered = PWAdNetworkRegistrationService.registerPrebid(activity.applicationContext)
        val metaRegistered   = PWAdNetworkRegistrationService.registerMeta(activity.applicationContext)
        val adColonyRegistered   = PWAdNetworkRegistrationService.registerAdColony(activity.application)
        val appLovinRegistered   = PWAdNetworkRegistrationService.registerAppLovin(activity.applicationContext)
        val chartboostRegistered = PWAdNetworkRegistrationService.registerChartboost(activity.applicationContext)
        val fyberRegistered      = PWAdNetworkRegistrationService.registerFyber(activity.applicationContext)
        val ironSourceRegistered = PWAdNetworkRegistrationService.registerIronSource(activity.applicationContext)
        val vungleRegistered     = PWAdNetworkRegistrationService.registerVungle(activity.applicationContext)
        val pangleRegistered     = PWAdNetworkRegistrationService.registerPangle(activity.applicationContext)
        PWNotifier.notifyEvent("adNetworksRegistration", false, null,
            hashMapOf(
                "AdColony" to adColonyRegistered,
                "Amazon" to amazonRegistered,
                "AppLovin" to appLovinRegistered,
                "Chartboost" to chartboostRegistered,
                "Fyber" to fyberRegistered,
                "IronSource" to ironSourceRegistered,
                "Meta" to metaRegistered,
                "Pangle" to pangleRegistered,
                "Prebid" to prebidRegistered,
                "Vungle" to vungleRegistered,
            )
        )
    }

    fun setBidderClassForServerType(bidderClass: KClass<out PWAdBidder>, serverType: PWAdServerType) {
        registry[serverType] = bidderClass
    }

    internal fun getBidderForServerType(serverType: PWAdServerType): PWAdBidder? {
        // Creates a fresh bidder through the class's no-argument constructor on every call;
        // returns null when no class is registered for the type.
        return registry[serverType]?.java?.newInstance()
    }

    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun setMediatorClassForMediatorType(mediatorClass: KClass<out PWAdMediator>, mediatorType: PWAdMediatorType) {
        // Each call creates and initializes a new mediator and appends it to the list, so
        // registering the same class twice leaves two instances.
        val mediator = mediatorClass.java.newInstance()
        mediator.initialize()
        mediators.add(mediator)
    }

    internal fun enableGDPR(enable: Boolean) {
        mediators.forEach { it.enableGDPR(enable) }
    }

    internal fun configureRequestBuilder(requestBuilder: AdManagerAdRequest.Builder) {
        // Steps run in a fixed order: the non-personalized extra is added first, then each
        // mediator adjusts the builder, and the test targeting is added last.
        disablePersonalizedAdsIfNeeded(requestBuilder)
        mediators.forEach { it.configureRequestBuilder(requestBuilder) }
        configureTesting(requestBuilder)
    }

    private fun configureTesting(requestBuilder: AdManagerAdRequest.Builder) {
        if (test) {
            requestBuilder.addCustomTargeting("app_test_ad", "true")
        }
    }

    private fun disablePersonalizedAdsIfNeeded(requestBuilder: AdManagerAdRequest.Builder) {
        // When consent was denied or child protection is on, an npa=1 extras bundle is attached
        // for the AdMob adapter; a null or true value leaves the builder unchanged.
        personalizedAds?.let {
            if (!it) {
                val extras = Bundle()
                extras.putString("npa", "1")
                requestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            }
        }
    }
}
