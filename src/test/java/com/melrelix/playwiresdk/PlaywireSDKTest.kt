/*
 * Checks that PlaywireSDK.initialize runs its steps in order: it registers ad networks, asks UMP
 * consent, parses the configuration, then starts GMA. It also checks that the app's
 * child-protection flag reaches the Mobile Ads request configuration. AnalyticsSeen replaces
 * FirebaseAnalytics.logEvent through Robolectric's shadow mechanism. It records each event name
 * with its sdk_version parameter. A catch-all PWNotifier listener collects every SDK event with
 * its data map, and the step order is read from that stream.
 */
package com.melrelix.playwiresdk

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.pelrerex.coolmath.AppHost
import com.pelrerex.coolmath.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Sees what reaches Firebase Analytics (whose own queue needs the measurement service). */
@Implements(FirebaseAnalytics::class)
internal class AnalyticsSeen {
	/**
	 * Records the call instead of logging it; a null params bundle gives a null version.
	 */
	@Implementation fun logEvent(name: String, params: Bundle?) { events += name to params?.getString("sdk_version") }
	/**
	 * Static, so the test can read what the shadow instance recorded; the assertion expects
	 * exactly one gamInit entry.
	 */
	companion object { val events = mutableListOf<Pair<String, String?>>() }
}

/**
 * instrumentedPackages makes Robolectric instrument FirebaseAnalytics, so the AnalyticsSeen shadow
 * applies to it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AnalyticsSeen::class], instrumentedPackages = ["com.google.firebase.analytics.FirebaseAnalytics"])
class PlaywireSDKTest {
	@Test
	fun initializeRegistersNetworksAsksConsentThenLoadsTheConfig() {
		AppHost.start()
		// FirebaseInitProvider, set up by AppHost.start, must have built the default FirebaseApp
		// from the app's own resources.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.google_app_id), FirebaseApp.getInstance().options.applicationId)
		val events = mutableListOf<Pair<String, Map<String, Any>>>()
		// Accepts every event; for adNetworksRegistration the data maps each network name to
		// whether it registered.
		PWNotifier.addListener(this, { _, _, _ -> true }) { _, event, _, _, data -> events += event to data }
		val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
		var initialized = false
		PlaywireSDK.initialize("YOUR_PLAYWIRE_PUBLISHER_ID", "kids-app", activity) { initialized = true }
		// At most 200 rounds of idle plus 50 ms, about 10 s; once initialized is true the rest do
		// nothing.
		repeat(200) { if (!initialized) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) } }
		assertEquals(true, initialized)
		val networks = listOf("AdColony", "Amazon", "AppLovin", "Chartboost", "Fyber", "IronSource", "Meta", "Pangle", "Prebid", "Vungle")
		assertEquals(networks.associateWith { true }, events.first { it.first == "adNetworksRegistration" }.second)
		val steps = listOf("adNetworksRegistration", "ump", "configParserSuccess", "gamInit")
		// Other events are filtered out, so only the relative order of these four steps is
		// asserted.
		assertEquals(steps, events.map { it.first }.filter { it in steps })
		assertEquals(true, PlaywireSDK.config?.app?.childProtection)
		val tags = MobileAds.getRequestConfiguration()
		// childProtection sets both the child-directed and the under-age-of-consent tags.
		assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE, tags.tagForChildDirectedTreatment)
		assertEquals(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE, tags.tagForUnderAgeOfConsent)
		assertEquals(listOf("gamInit" to "9.2.0"), AnalyticsSeen.events)
		// Resets the process-wide request configuration, so later tests do not inherit the child
		// tags.
		MobileAds.setRequestConfiguration(RequestConfiguration.Builder().build())
	}
}
