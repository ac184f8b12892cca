package com.melrelix.playwiresdk.ads.fullscreen.appopen

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.os.Build
import android.os.Bundle
import android.view.Surface
import android.view.WindowManager
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import com.melrelix.playwiresdk.PWAdMediatorsProviderInterface
import com.melrelix.playwiresdk.PWAdMode
import com.melrelix.playwiresdk.PWC
import com.melrelix.playwiresdk.PWNotifier
import com.melrelix.playwiresdk.PlaywireSDK
import com.melrelix.playwiresdk.ads.fullscreen.PWFullScreenAd
import com.melrelix.playwiresdk.headerbidding.PWAdConfigurationProviderInterface

class PWAppOpenAd(
    private val application: Application,
    adUnitName: String,
    listener: Listener? = null,
    private val loader: PWAppOpenAdLoaderInterface,
    configProvider: PWAdConfigurationProviderInterface,
    mediatorsProvider: PWAdMediatorsProviderInterface,
    internal val responseProvider: PWAppOpenAdResponseProvider = PWAppOpenAdGAMResponseProvider()
) : PWFullScreenAd(
    adUnitName = adUnitName,
    listener = listener,
    mode = PWAdMode.AppOpenAd,
    configProvider = configProvider,
    mediatorsProvider = mediatorsProvider
), Application.ActivityLifecycleCallbacks {
    // Ad life cycle is as follows
    //   (1) Ad is loaded into memory but not yet presented on the screen
    //   (2) Ad has to be shown on the current activity (screen), so this code has to know which activity is currently
    //       on the screen. Once the user returns from the ad, onAdDismissedFullScreenContent is triggered.

    constructor(
        application: Application,
        adUnitName: String,
        listener: Listener? = null
    ) : this(
        application,
        adUnitName,
        listener,
        PWAppOpenAdLoader(),
        PlaywireSDK.asPWAdUnitConfigurationProviderInterface,
        PlaywireSDK.asPWAdMediatorsProviderInterface
    )


    /**
     * Null before the first load and again once the ad has been presented.
     */
    internal var appOpenAd: AppOpenAd? = null

    // because the 'AppOpenAd' api callbacks only notify the sdk when the ad is presented on screen
    // and when the user returns from the ad...the sdk needs to store into memory which is this
    // application current activity (aka screen). this has been handled by implementing
    // application ActivityLifecycleCallbacks
    internal var currentActivity: Activity? = null

    // ads are treated as stale four hours after this load timestamp
    internal var loadRequestTimestamp: Long? = null

    /**
     * When true, an expired ad is reloaded before showing instead of being shown stale.
     */
    var autoReloadOnExpiration: Boolean = false

    internal var isAdContentPresented = false


    init {
        // Registered once per instance and never unregistered here, so the application keeps this
        // object reachable.
        application.registerActivityLifecycleCallbacks(this)
    }


    override fun unsafeGAMAdUnitLoad(
        adUnitId: String,
        request: AdManagerAdRequest,
        onAdLoaded: (ad: String) -> Unit,
        onAdFailedToLoad: (error: LoadAdError) -> Unit
    ) {
        // Orientation is read from the tracked activity at load time; with no activity it falls
        // back to portrait via ROTATION_0.
        val orientation = adContentOrientation(currentActivity)
        loader.load(application, adUnitId, request, orientation, object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) = onAdFailedToLoad.invoke(adError)

            override fun onAdLoaded(ad: AppOpenAd) {
                appOpenAd = ad
                // The content callback must be attached before the ad can be shown, or
                // presentation and dismissal would not update isAdContentPresented.
                appOpenAd?.fullScreenContentCallback = createFullScreenContentCallback()
                // Timestamp is taken when the load completes, not when the request was sent, so
                // expiry counts from arrival.
                loadRequestTimestamp = System.currentTimeMillis()

                val response = responseProvider.getGAMResponseMessage(ad)
                onAdLoaded.invoke(response)
            }
        })
    }


    // AppOpenAd: FullScreenContentCallback
    // =====================================================================================================================================================================================

    override fun onAdShowedFullScreenContent() {
        isAdContentPresented = true
        // Dropping the reference after presentation makes the show condition fail until a new load
        // completes, so one loaded ad is shown at most once.
        appOpenAd = null
    }

    override fun onAdDismissedFullScreenContent() {
        isAdContentPresented = false
    }

    override fun onAdFailedToShowFullScreenContent() {
        isAdContentPresented = false
    }


    // Show
    // =====================================================================================================================================================================================

    fun show() {
        // Without a tracked activity the call silently does nothing.
        val currentActivity = currentActivity ?: return
        show(currentActivity)
    }

    fun show(activity: Activity) {
        // the ad should never be shown while an ad object is already presented on screen, and nested inside an activity handled by this application
        // also, the ad content should be loaded or otherwise a warning will be logged. yes, when presenting the ad despite this warning, it may not be paid.
        if (isAdContentPresented) return
        super.show(isAdAvailable = { appOpenAd != null }) { showAdContent(activity) }
    }

    private fun showAdContent(activity: Activity) {
        if (!isAdContentExpired()) { appOpenAd?.show(activity); return }

        PWNotifier.notifyEvent("adLoadWarning", false, logContext, hashMapOf("warning" to "ad loaded, but may not earn revenue", "autoReloadOnExpiration" to autoReloadOnExpiration))

        // With auto reload off, the stale ad is shown anyway after the warning above.
        if (!autoReloadOnExpiration) { appOpenAd?.show(activity); return }
        // Reload first, then retry show only when the reload callback reports no error; a failed
        // reload shows nothing.
        unsafeLoad { if (it == null) show(activity) }
    }

    internal fun isAdContentExpired(): Boolean {
        val currentTime = System.currentTimeMillis()

        // after four hours, ads become stale and wont earn money from GAM advertisers

        // 1) the ad is expired if has not being loaded, or was loaded more than four hours ago
        val timeFor4Hours = 60 * 60 * 1000 * PWC.PWAppOpenAdExpirationTimeInHours
        // A null timestamp means nothing has loaded since construction; it is never cleared after
        // showing, so a shown ad keeps its old timestamp.
        val timestamp = conditionRequestTimestamp() ?: return true

        // 2) otherwise the ad is expired only once four hours have passed since loading
        return (currentTime - timestamp) > timeFor4Hours
    }

    private fun adContentOrientation(context: Context?): Int {
        val orientation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context?.display?.rotation ?: Surface.ROTATION_0
        } else {
            @Suppress("DEPRECATION")
            (context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.defaultDisplay?.rotation ?: Surface.ROTATION_0
        }

        // Rotation 90 and 270 are landscape, 0 and 180 portrait; any unknown value is treated as
        // landscape.
        return when (orientation) {
            Surface.ROTATION_90 -> ORIENTATION_LANDSCAPE
            Surface.ROTATION_0 -> ORIENTATION_PORTRAIT
            Surface.ROTATION_180 -> ORIENTATION_PORTRAIT
            Surface.ROTATION_270 -> ORIENTATION_LANDSCAPE
            else -> ORIENTATION_LANDSCAPE
        }
    }


    // Application: ActivityLifecycleCallbacks
    // =====================================================================================================================================================================================

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    /**
     * Both start and resume update the tracked activity so a show right after launch has a screen
     * to use.
     */
    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }
    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) {
        // only forget the tracked activity; a previous activity may be destroyed after a new one started
        if (currentActivity == activity) currentActivity = null
    }


    // Logging
    // =====================================================================================================================================================================================

    private fun conditionRequestTimestamp(): Long? {
        // Reports an error event as a side effect whenever expiry is checked before any load.
        if (loadRequestTimestamp == null) PWNotifier.notifyEvent(
            "adLoadError",
            true,
            logContext,
            hashMapOf("error" to "ad not loaded, can't be shown")
        )

        return loadRequestTimestamp
    }
}
