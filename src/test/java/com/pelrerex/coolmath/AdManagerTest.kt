/*
 * Checks the AdManager that MenuActivity holds. It logs SDK ad events to Flurry under names that
 * begin with Ad:. It shows an interstitial when Play is tapped and only then starts
 * GameplayActivity. It answers each display request once. RequestSeen is registered as the
 * mediator class for one mediator type, so the test can inspect the request builder the SDK
 * configures.
 */
package com.pelrerex.coolmath

import android.os.Looper
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.melrelix.playwiresdk.PWAdMediatorType
import com.melrelix.playwiresdk.PlaywireSDK
import com.melrelix.playwiresdk.mediation.PWAdMediator
import com.google.ads.mediation.admob.AdMobAdapter
import com.pelrerex.coolmath.utils.FlurryLog
import com.pelrerex.coolmath.utils.tap
import com.pelrerex.coolmath.utils.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** A mediator as the SDK's own are registered: it sees each request's builder. */
internal class RequestSeen : PWAdMediator() {
	/**
	 * Keeps the builder in a static field; each later request replaces it.
	 */
	override fun configureRequestBuilder(requestBuilder: AdManagerAdRequest.Builder) { builder = requestBuilder }
	companion object { var builder: AdManagerAdRequest.Builder? = null }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FlurryLog::class], instrumentedPackages = ["com.flurry.android.FlurryAgent"])
class AdManagerTest {
	/**
	 * The ad events, picked out by their name prefix.
	 */
	private fun adEvents() = FlurryLog.events.filter { it.first.startsWith("Ad: ") }

	@Test
	fun interstitialIsShownWhenPlayIsTappedThenTheGameStarts() {
		AppHost.start()
		FlurryLog.events.clear()
		// Registered before MenuActivity starts the SDK, so RequestSeen sees the first
		// interstitial request.
		PlaywireSDK.setMediatorClassForMediatorType(RequestSeen::class, PWAdMediatorType.AdColony)
		val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
		waitUntil { adEvents().any { it.first == "Ad: Received" } }
		val request = RequestSeen.builder!!.build()
		assertEquals("aps-ramp-interstitial", request.customTargeting.getString("amzn_slot"))
		// The builder carries the interstitial's amzn slot and, in the AdMob network extras, npa
		// set to 1.
		assertEquals("1", request.getNetworkExtrasBundle(AdMobAdapter::class.java)?.getString("npa"))
		// Drops activities started during setup, so only the one Play starts is examined.
		shadowOf(menu).clearNextStartedActivities()

		tap(menu) { it.id == R.id.gameText }
		tap(menu, "Play")
		// Play starts nothing at once: the game waits until the interstitial is done.
		assertEquals(null, shadowOf(menu).peekNextStartedActivity())
		// Runs main-looper tasks one at a time, at most 50, and stops once an activity has
		// started.
		repeat(50) { if (shadowOf(menu).peekNextStartedActivity() == null) shadowOf(Looper.getMainLooper()).runOneTask() }
		val started = shadowOf(menu).nextStartedActivity
		assertEquals(GameplayActivity::class.java.name, started.component?.className)
		assertEquals(true, started.getBooleanExtra(GameplayActivity.PARAM_WAIT_FOR_INTERSTITIAL, false))
		// each live AdManager logs the SDK's events (hence distinct); the dismissal requests the next ad
		val names = adEvents().map { it.first }
		assertEquals(listOf("Ad: Requested", "Ad: Received", "Ad: Displayed"), names.distinct())
		// The last event is a new request, made after the dismissal.
		assertEquals("Ad: Requested", names.last())
		assertEquals(setOf(mapOf("placement_name" to "interstitial")), adEvents().map { it.second }.toSet())

		// the next ad is still loading: the game starts at once
		menu.navigateToGame(started.getParcelableExtra(GameplayActivity.PARAM_GAME_MODEL_KEY)!!)
		// With no ad ready, navigateToGame sets the wait flag false.
		assertEquals(false, shadowOf(menu).nextStartedActivity.getBooleanExtra(GameplayActivity.PARAM_WAIT_FOR_INTERSTITIAL, true))

		// Back while the game waits for the ad: the closed screen loads no game and logs no play
		val game = Robolectric.buildActivity(GameplayActivity::class.java, started).setup()
		game.get().onBackPressed()
		game.pause().stop().destroy()
		// Two seconds of looper time after the screen is destroyed; nothing it scheduled may load
		// a URL or log a play.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
		assertEquals(null, shadowOf(game.get().webview).lastLoadedUrl)
		assertEquals(false, FlurryLog.events.any { it.first == "Play Game Page (timed)" })
	}

	@Test
	fun aFailedLoadIsLoggedWithItsCode() {
		AppHost.start()
		val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
		waitUntil { menu.adManager.isInitialized }
		FlurryLog.events.clear()
		loadNoFillInterstitial(menu)
		waitUntil { adEvents().any { it.first == "Ad: Failed" } }
		// This log has the placement and error code only, without the ad_unit_id that
		// AdInterstitialManager's log carries.
		assertEquals(setOf("Ad: Failed" to mapOf("placement_name" to "interstitial", "ad_error_msg" to "3")), adEvents().filter { it.first == "Ad: Failed" }.toSet())
	}

	@Test
	fun eachShowIsAnsweredOnce() {
		AppHost.start()
		val ads = Robolectric.buildActivity(MenuActivity::class.java).setup().get().adManager
		val answers = mutableListOf<Boolean>()
		// The first interstitial must have finished loading, so the display call can show it.
		waitUntil { ads.isInitialized && !ads.isLoading }
		ads.displayInterstitialIfNeeded { answers += it }
		waitUntil { answers.isNotEmpty() }
		// shown and dismissed; then a load fails: the caller is not answered again
		FlurryLog.events.clear()
		// The manager's context serves as the activity, and the manager itself listens.
		loadNoFillInterstitial(ads.context, ads)
		waitUntil { adEvents().any { it.first == "Ad: Failed" } }
		assertEquals(listOf(true), answers)
		// the next ad fails to show: the caller is answered false
		failNextShow(ads)
		ads.displayInterstitialIfNeeded { answers += it }
		assertEquals(listOf(true, false), answers)
	}
}
