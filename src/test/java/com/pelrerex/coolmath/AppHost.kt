/*
 * Sets up the host environment every test needs and supplies the helpers the tests of this package
 * share. AppHost.start runs before any activity is built. It resets ProcessLifecycleOwner to a new
 * process's state, grants the network permissions and makes MediaPlayer report 50 ms media. It
 * then starts StubServer and sets up the Firebase and lifecycle content providers, in that order.
 * until drives the main looper. loadNoFillInterstitial and failNextShow reach an interstitial's
 * failure callbacks without a real ad server.
 */
package com.pelrerex.coolmath

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import com.google.firebase.provider.FirebaseInitProvider
import com.melrelix.playwiresdk.PlaywireSDK
import com.melrelix.playwiresdk.ads.fullscreen.PWFullScreenAd
import com.melrelix.playwiresdk.ads.fullscreen.interstitial.PWInterstitial
import com.melrelix.playwiresdk.ads.fullscreen.interstitial.PWInterstitialAdLoaderInterface
import org.junit.runners.model.FrameworkMethod
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.shadows.ShadowMediaPlayer
import stubserver.StubServer

/** What the Android host does before the first activity: a new process, its normal permissions, media that plays, the manifest's providers; and the stand-in server. */
object AppHost {
	fun start() {
		// ProcessLifecycleOwner outlives a test under Robolectric: each test starts it as a new process would
		val owner = ProcessLifecycleOwner.get()
		// Sets the owner's private counters and flags by reflection; getDeclaredField throws if
		// the library has no field of that name.
		mapOf("mStartedCounter" to 0, "mResumedCounter" to 0, "mPauseSent" to true, "mStopSent" to true)
			.forEach { (name, value) -> ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value) }
		(owner.lifecycle as LifecycleRegistry).currentState = Lifecycle.State.CREATED
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
		// Every media source reports a 50 ms duration with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(50, 0) }
		StubServer.start()
		// Set up as at app launch: Firebase builds its default app, and the lifecycle initializer
		// attaches ProcessLifecycleOwner.
		Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.pelrerex.coolmath.firebaseinitprovider")
		Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java, "com.pelrerex.coolmath.lifecycle-process")
	}
}

/** Keeps Build.VERSION_CODES as a device has it (Robolectric adds a non-int field, which the contact e-mail's lookup reads as an int). */
class AppHostRunner(c: Class<*>) : RobolectricTestRunner(c) {
	/**
	 * Tells Robolectric not to instrument VERSION_CODES, so the class loads as the platform jar
	 * has it.
	 */
	override fun createClassLoaderConfig(method: FrameworkMethod) =
		InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquireClass("android.os.Build\$VERSION_CODES").build()
}

/** Runs the main looper until [done] holds (about 5 s of real time at most). */
internal fun until(done: () -> Boolean) {
	// 500 rounds of idle and a 10 ms sleep, so about 5 s before failing.
	repeat(500) {
		shadowOf(Looper.getMainLooper()).idle()
		if (done()) return
		Thread.sleep(10)
	}
	// Throws rather than returning false, so an endless wait fails the test at this point.
	throw AssertionError("timed out")
}

/** Loads the SDK's `interstitial` unit through a loader that answers no fill (code 3), as an ad server may; the SDK reports it to [listener]. */
internal fun loadNoFillInterstitial(activity: Activity, listener: PWFullScreenAd.Listener? = null) {
	// Calls the failure callback directly with code 3 and never loads an ad.
	val noFill = object : PWInterstitialAdLoaderInterface {
		override fun load(context: Context, adUnitId: String, adManagerAdRequest: AdManagerAdRequest, loadCallback: AdManagerInterstitialAdLoadCallback) =
			loadCallback.onAdFailedToLoad(LoadAdError(3, "No fill", "com.google.android.gms.ads"))
	}
	// The SDK's own configuration and mediator providers are passed, so only the loading step
	// differs from a normal interstitial.
	PWInterstitial(activity, "interstitial", listener, noFill, PlaywireSDK.asPWAdUnitConfigurationProviderInterface, PlaywireSDK.asPWAdMediatorsProviderInterface).load()
}

/** The interstitial that [manager] holds, loaded, fails to show, as the ad service reports a show it can't make (the app gone to the background). */
internal fun failNextShow(manager: Any) {
	// Reads the private mInterstitialAd field, so the manager's class must declare it itself and
	// hold a PWInterstitial there.
	val ad = manager.javaClass.getDeclaredField("mInterstitialAd").apply { isAccessible = true }.get(manager) as PWInterstitial
	// The held ad must be loaded, or the manager's display call would never reach show.
	until { ad.isLoaded }
	// The replacement reports its failure through the ad's own full-screen callback, so the SDK
	// handles it as a real failed show.
	ad.adInterstitial = object : AdManagerInterstitialAd() {
		override fun show(activity: Activity) = fullScreenContentCallback.onAdFailedToShowFullScreenContent(AdError(0, "The app is in the background", "com.google.android.gms.ads"))
	}.apply { fullScreenContentCallback = ad.createFullScreenContentCallback() }
}
