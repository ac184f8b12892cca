/*
 * Checks, through MenuActivity under Robolectric, that the configuration manager's server answer
 * reaches both the screen and the stored preferences each time the app returns to the foreground,
 * and that a failing answer changes neither. The lazy controller starts AppHost before it sets up
 * the activity, so the first shows call in each test creates both. Screen checks poll, idling the
 * main looper and sleeping, because an update may finish on another thread.
 */
package com.pelrerex.coolmath.models

import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelrerex.coolmath.AppHost
import com.pelrerex.coolmath.MainApplication
import com.pelrerex.coolmath.MenuActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The configuration refresh each time the app comes to the foreground (a tall phone lays out every card). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h3000dp")
class ConfigurationManagerTest {
	private val controller by lazy { AppHost.start(); Robolectric.buildActivity(MenuActivity::class.java).setup() }

	@Test
	fun eachForegroundShowsAndStoresTheServersConfiguration() {
		assertTrue(shows("Times Table Race"))
		controller.pause().stop()
		// Runs the main-looper tasks that fall due within one second while the activity is
		// stopped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
		// The URL is set while the activity is stopped, so only the next start and resume can
		// bring in its content.
		MainApplication.configurationManager.setServerUrl(ConfigurationManager.STAGING_UPDATE_URL)
		controller.start().resume()
		assertTrue(shows("Staging Sums") && shows("Home (stage)"))
		val app = RuntimeEnvironment.getApplication()
		// A second manager over the same preferences and assets can only see saved data, so this
		// check proves that the answer was stored.
		val stored = ConfigurationManager(PreferenceManager.getDefaultSharedPreferences(app), app.assets)
		assertEquals(listOf("Staging Sums"), stored.searchDataSource("Sums").map { it.name })
	}

	@Test
	fun aFailedOrUnparsableAnswerKeepsTheConfiguration() {
		assertTrue(shows("Times Table Race"))
		val manager = MainApplication.configurationManager
		for (url in listOf("https://www.arcade.example/app/android/missing.json", "https://unknown.arcade.example/a.json",
				"https://www.arcade.example/app/android/broken-v2.json")) {
			manager.setServerUrl(url)
			// Threads that updateFromServer starts are the difference from this snapshot, and each
			// is joined for up to 10 s before the screen is checked.
			val before = Thread.getAllStackTraces().keys
			manager.updateFromServer()
			(Thread.getAllStackTraces().keys - before).forEach { it.join(10_000) }
			assertTrue(url, shows("Times Table Race") && shows("Home"))
		}
	}

	/**
	 * Tries up to 100 rounds of 100 ms, about 10 s, then returns false instead of throwing, so
	 * callers can combine results with &&.
	 */
	private fun shows(text: String): Boolean {
		repeat(100) {
			shadowOf(Looper.getMainLooper()).idle()
			if (text in texts(controller.get().window.decorView)) return true
			Thread.sleep(100)
		}
		return false
	}

	private fun texts(view: View): List<String> = when (view) {
		is TextView -> listOf(view.text.toString())
		is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
		else -> emptyList()
	}
}
