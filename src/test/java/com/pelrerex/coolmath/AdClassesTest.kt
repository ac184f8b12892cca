/*
 * Drives the app's AdSetup, AdBannerManager, AdInterstitialManager, CMPManager and PushManager
 * from plain activities. FlurryLog shadows FlurryAgent, and its list of event names with
 * parameters is cleared before each step whose log is checked. Helpers from AppHost.kt force a
 * no-fill load or a failed show on the interstitial a manager holds, to reach the failure paths.
 * The SDK and consent state are process-wide, so each step waits on the main looper before
 * asserting.
 */
package com.pelrerex.coolmath

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import com.google.android.ump.UserMessagingPlatform
import com.melrelix.playwiresdk.PWUMPDebug
import com.melrelix.playwiresdk.PWUMPManager
import com.melrelix.playwiresdk.ads.view.banner.PWBannerView
import com.pelrerex.coolmath.utils.FlurryLog
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The app's ad classes that no screen calls, called from an activity as a caller would. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FlurryLog::class], instrumentedPackages = ["com.flurry.android.FlurryAgent"])
class AdClassesTest {
	private lateinit var activity: Activity

	@Before
	fun start() {
		AppHost.start()
		activity = Robolectric.buildActivity(Activity::class.java).setup().get()
	}

	@Test
	fun adSetupThenBannersAndInterstitials() {
		var ready = false
		val setup = AdSetup()
		setup.init(activity) { ready = true }
		until { ready }
		// initialized keeps its state in value, which is true once init has finished.
		assertEquals(true, setup.initialized.value)
		// a failed load, as the SDK reports it, is logged with its code
		FlurryLog.events.clear()
		loadNoFillInterstitial(activity)
		until { FlurryLog.events.any { it.first == "ad_cmg_failed" } }
		// ad_error_msg carries the load error's code, 3, not its message text.
		assertEquals(mapOf("placement_name" to "interstitial", "ad_unit_id" to "/1024/coolmath-ramp/interstitial", "ad_error_msg" to "3"),
			FlurryLog.events.single { it.first == "ad_cmg_failed" }.second)

		val banners = AdBannerManager()
		// An empty qualifier string becomes +port, while the tablet-landscape qualifiers must
		// select banner_tablet. Each round yields the unit name its banner got.
		val units = listOf("" to "banner_bottom_rail", "+sw600dp-land" to "banner_tablet").map { (qualifiers, _) ->
			RuntimeEnvironment.setQualifiers(qualifiers.ifEmpty { "+port" })
			// A new activity per round, so it is created under the qualifiers just set.
			val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
			val container = FrameLayout(caller).also { caller.setContentView(it) }
			banners.createAndLoad(caller) { container.addView(it) }
			// isLoading is already true when createAndLoad returns, before the looper runs.
			assertTrue(banners.isLoading())
			until { container.childCount == 1 }
			val banner = container.getChildAt(0) as PWBannerView
			assertTrue(banner.isLoaded)
			banners.destroy(banner)
			assertEquals(0, banner.childCount)
			banner.adUnit?.name
		}
		assertEquals(listOf("banner_bottom_rail", "banner_tablet"), units)
		// a banner that loads while forbidden is destroyed, not handed over
		banners.forbid()
		var handed = false
		banners.createAndLoad(activity) { handed = true }
		// Stops when loading ends or the banner is handed over, whichever comes first.
		until { !banners.isLoading() || handed }
		assertFalse(handed)

		val interstitials = AdInterstitialManager(activity)
		val shown = mutableListOf<Boolean>()
		// Asked before any load, so it is answered false.
		interstitials.displayInterstitialIfNeeded { shown += it }
		interstitials.load()
		until { true }
		// shown, then the next one is loaded after the dismissal
		repeat(2) {
			interstitials.displayInterstitialIfNeeded { shown += it }
			until { true }
		}
		// One false from before the load, then true for each of the two shows.
		assertEquals(listOf(false, true, true), shown)
		// a load that then fails answers no one again; the next ad fails to show: false
		FlurryLog.events.clear()
		loadNoFillInterstitial(activity, interstitials)
		until { FlurryLog.events.any { it.first == "ad_cmg_failed" } }
		// The failed load added no answer: nobody is waiting on it.
		assertEquals(listOf(false, true, true), shown)
		failNextShow(interstitials)
		interstitials.displayInterstitialIfNeeded { shown += it }
		// The failed show is answered false before the looper runs again.
		assertEquals(listOf(false, true, true, false), shown)
	}

	@Test
	fun privacyOptionsFollowTheConsentRegion() {
		val shown = mutableListOf<Boolean>()
		// The value already set is delivered first, so the first round waits for two entries and
		// the EEA round for a third.
		CMPManager.showPrivacySettingsButton.observeForever { shown += it }
		for (eea in listOf(false, true)) {
			// Debug settings force the consent region: outside the EEA, then inside.
			val debug = PWUMPDebug.PWUMPDebugBuilder(activity).run { if (eea) forcingEEALocation() else forcingNotEEALocation() }
			PWUMPManager().apply { this.debug = debug.build() }.requestConsent(activity) { CMPManager.onConsentChange(activity) }
			until { shown.size == (if (eea) 3 else 2) }
		}
		var error: String? = "none"
		// Starts as none and stays so only if the callback has not run by the one idle that
		// follows.
		CMPManager.updateConsentInfo(activity) { error = it }
		until { true }
		// The privacy button is hidden outside the EEA and shown inside it.
		assertEquals(listOf(false, false, true), shown)
		assertEquals("none", error)
		assertTrue(UserMessagingPlatform.getConsentInformation(activity).canRequestAds())
	}

	@Test
	fun pushPromptRules() {
		val preferences = activity.getSharedPreferences("push", Context.MODE_PRIVATE)
		// Its state lives in these preferences, which the test also edits directly below.
		val push = PushManager(preferences)
		assertTrue(push.promptConditionsHaveBeenMet())
		// Decline is not offered after two prompts, only from the third.
		repeat(2) { push.prompt() }
		assertFalse(push.shouldAllowDecline())
		push.prompt()
		assertTrue(push.shouldAllowDecline())
		// the prompt comes back seven days after the last one
		assertFalse(push.promptConditionsHaveBeenMet())
		// Moving the last prompt date back by exactly timeUntilPrompt makes the waiting period
		// over.
		preferences.edit().putLong("NOTIFICATIONS_PROMPT_LAST_DATE_KEY", System.currentTimeMillis() - PushManager.timeUntilPrompt).apply()
		assertTrue(push.promptConditionsHaveBeenMet())
		push.declineToNotify()
		assertFalse(push.promptConditionsHaveBeenMet())
		push.reset()
		assertEquals(0, push.promptCount)
		assertTrue(push.promptConditionsHaveBeenMet())
		// Once the user allows registration, the prompt conditions no longer hold.
		push.register()
		assertTrue(push.userAllowRegistration)
		assertFalse(push.promptConditionsHaveBeenMet())
	}
}
