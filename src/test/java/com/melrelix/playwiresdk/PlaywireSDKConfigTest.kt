/*
 * Checks how PlaywireSDK gets its configuration. The app's start fetches the config file, writes
 * it unchanged to PWConfig.json in the cache directory, and parses its ad units. A later failed
 * renewal leaves that cached file as it was. The second test switches backend and format through
 * manifest meta-data, which it changes before each initialize call. The local until helper returns
 * false instead of throwing, so a callback that never comes can be asserted.
 */
package com.melrelix.playwiresdk

import android.app.Activity
import android.os.Looper
import com.pelrerex.coolmath.AppHost
import com.pelrerex.coolmath.MenuActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The ad SDK's configuration: fetched from its backend, cached, parsed; GMA starts when the GAM app ids agree. */
@RunWith(RobolectricTestRunner::class)
class PlaywireSDKConfigTest {
	/**
	 * Lazy, because the Robolectric application only exists once the runner has set up the test.
	 */
	private val app by lazy { RuntimeEnvironment.getApplication() }

	@Test
	fun theAppsStartLoadsCachesAndParsesTheRampConfiguration() {
		AppHost.start()
		val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
		// Waiting on the activity's adManager gives the SDK time to fetch and parse the
		// configuration before PlaywireSDK.config is read.
		assertTrue(until { activity.adManager.isInitialized })
		assertEquals("/1024/coolmath-ramp/interstitial", PlaywireSDK.config?.adUnits?.first { it.name == "interstitial" }?.gadUnitId)
		// The path is relative to the working directory, so the test must run from the module
		// root.
		val config = File("stubs/server/files/config.sdk-vendor.example/YOUR_PLAYWIRE_PUBLISHER_ID/apps/YOUR_PLAYWIRE_APP_ID/config.json").readText()
		assertEquals(config, File(app.cacheDir, "PWConfig.json").readText())

		// a start whose renewal of the cached configuration fails keeps the cache
		var renewalFailed = false
		// Registered before initialize, so the configHttpFailure event raised while renewing with
		// the unknown app id NO_SUCH_APP is not missed.
		PWNotifier.addListener(this, { event, _, _ -> event == "configHttpFailure" }) { _, _, _, _, _ -> renewalFailed = true }
		PlaywireSDK.initialize("YOUR_PLAYWIRE_PUBLISHER_ID", "NO_SUCH_APP", activity, null)
		assertTrue(until { renewalFailed })
		// The cache still matches the served file byte for byte, so the failed fetch neither
		// overwrote nor removed it.
		assertEquals(config, File(app.cacheDir, "PWConfig.json").readText())
	}

	@Test
	fun eachBackendAndFormatParsesItsOwnFile() {
		AppHost.start()
		val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
		// Mutates the installed package's meta-data in place, so every later initialize in this
		// test reads these keys.
		val meta = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData
		meta.putBoolean("PWInitCMP", false)
		// With the cache skipped, each round fetches its own backend's file instead of reusing
		// PWConfig.json.
		meta.putBoolean("PWInitSkipCache", true)
		// Each pair holds meta-data settings and the name segment its file must yield; for
		// example, git must give /1024/coolmath-git/interstitial. Settings carry over between
		// rounds, and each round overwrites PWInitBackend.
		for ((settings, unit) in listOf(mapOf("PWInitBackend" to "s3") to "s3", mapOf("PWInitBackend" to "git") to "git",
				mapOf("PWInitBackend" to "ramp", "PWInitRampEnvironment" to "staging", "PWInitOldFormat" to true) to "platform")) {
			// Bundle has a separate put method per type, so the value's runtime type picks one.
			settings.forEach { (key, value) -> if (value is Boolean) meta.putBoolean(key, value) else meta.putString(key, value as String) }
			var success = false
			PlaywireSDK.initialize("YOUR_PLAYWIRE_PUBLISHER_ID", "YOUR_PLAYWIRE_APP_ID", activity) { success = true }
			// The unit name is the failure message, so it names the backend that timed out.
			assertTrue(unit, until { success })
			assertEquals("/1024/coolmath-$unit/interstitial", PlaywireSDK.config?.adUnits?.first { it.name == "interstitial" }?.gadUnitId)
		}
		// a configuration for another GAM app id does not start the ads
		meta.putString("com.google.android.gms.ads.APPLICATION_ID", "ca-app-pub-1~1")
		var success = false
		PlaywireSDK.initialize("YOUR_PLAYWIRE_PUBLISHER_ID", "YOUR_PLAYWIRE_APP_ID", activity) { success = true }
		// until returns false only after all 50 rounds, about 5 s, so this assertion always spends
		// the whole wait.
		assertFalse(until { success })
	}

	/**
	 * Idles the main looper up to 50 times with a 100 ms sleep after each, giving background
	 * fetches real time to finish.
	 */
	private fun until(done: () -> Boolean): Boolean {
		repeat(50) {
			shadowOf(Looper.getMainLooper()).idle()
			if (done()) return true
			Thread.sleep(100)
		}
		return false
	}
}
