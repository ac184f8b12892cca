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

/** A mediator as the SDK's own are registered: it sees each request's builder. */
internal class RequestSeen : PWAdMediator() {
	override fun configureRequestBuilder(requestBuilder: AdManagerAdRequest.Builder) { builder = requestBuilder }
	companion object { var builder: AdManagerAdRequest.Builder? = null }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FlurryLog::class], instrumentedPackages = ["com.flurry.android.FlurryAgent"])
class AdManagerTest {
	private fun adEvents() = FlurryLog.events.filter { it.first.startsWith("Ad: ") }

	@Test
	fun interstitialIsShownWhenPlayIsTappedThenTheGameStarts() {
		AppHost.start()
		FlurryLog.events.clear()
		PlaywireSDK.setMediatorClassForMediatorType(RequestSeen::class, PWAdMediatorType.AdColony)
		val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
		waitUntil { adEvents().any { it.first == "Ad: Received" } }
		val request = RequestSeen.builder!!.build()
		assertEquals("aps-ramp-interstitial", request.customTargeting.getString("amzn_slot"))
		assertEquals("1", request.getNetworkExtrasBundle(AdMobAdapter::class.java)?.getString("npa"))
		shadowOf(menu).clearNextStartedActivities()

		tap(menu) { it.id == R.id.gameText }
		tap(menu, "Play")
		assertEquals(null, shadowOf(menu).peekNextStartedActivity())
		repeat(50) { if (shadowOf(menu).peekNextStartedActivity() == null) shadowOf(Looper.getMainLooper()).runOneTask() }
		val started = shadowOf(menu).nextStartedActivity
		assertEquals(GameplayActivity::class.java.name, started.component?.className)
		assertEquals(true, started.getBooleanExtra(GameplayActivity.PARAM_WAIT_FOR_INTERSTITIAL, false))
		// each live AdManager logs the SDK's events (hence distinct); the dismissal requests the next ad
		val names = adEvents().map { it.first }
		assertEquals(listOf("Ad: Requested", "Ad: Received", "Ad: Displayed"), names.distinct())
		assertEquals("Ad: Requested", names.last())
		assertEquals(setOf(mapOf("placement_name" to "interstitial")), adEvents().map { it.second }.toSet())

		// the next ad is still loading: the game starts at once
		menu.navigateToGame(started.getParcelableExtra(GameplayActivity.PARAM_GAME_MODEL_KEY)!!)
		assertEquals(false, shadowOf(menu).nextStartedActivity.getBooleanExtra(GameplayActivity.PARAM_WAIT_FOR_INTERSTITIAL, true))
	}

	@Test
	fun aFailedLoadIsLoggedWithItsCode() {
		AppHost.start()
		val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
		waitUntil { menu.adManager.isInitialized }
		FlurryLog.events.clear()
		loadNoFillInterstitial(menu)
		waitUntil { adEvents().any { it.first == "Ad: Failed" } }
		assertEquals(setOf("Ad: Failed" to mapOf("placement_name" to "interstitial", "ad_error_msg" to "3")), adEvents().filter { it.first == "Ad: Failed" }.toSet())
	}
}
