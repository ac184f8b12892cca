/*
 * Checks which Flurry events the app logs as a user opens the menu drawer, switches filters, opens
 * About, picks a game and plays it. FlurryLog takes over FlurryAgent's static calls and appends
 * each event to a shared list, which the test reads at the end. To find and click on-screen text,
 * tap waits through waitUntil until shown finds a match in the activity or in a showing dialog.
 * Every wait idles the main looper, because work may post back to it.
 */
package com.pelrerex.coolmath.utils

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import com.flurry.android.FlurryAgent
import com.flurry.android.FlurryEventRecordStatus
import com.pelrerex.coolmath.AppHost
import com.pelrerex.coolmath.GameplayActivity
import com.pelrerex.coolmath.MenuActivity
import com.pelrerex.coolmath.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Records what the app hands to Flurry (the real agent keeps its events to itself). */
@Implements(FlurryAgent::class)
internal class FlurryLog {
	companion object {
		/**
		 * The list is shared and never cleared here, so the checks use membership and last matches
		 * rather than positions.
		 */
		val events = mutableListOf<Pair<String, Map<String, String>?>>()
		@JvmStatic @Implementation fun logEvent(name: String) = record(name, null)
		@JvmStatic @Implementation fun logEvent(name: String, params: Map<String, String>?) = record(name, params)
		/**
		 * A timed call records its name plus " (timed)", as in "Play Game Page (timed)", and
		 * endTimedEvent adds " (end)", so the start and end of a timed event can be told apart.
		 */
		@JvmStatic @Implementation fun logEvent(name: String, params: Map<String, String>?, timed: Boolean) = record(name + if (timed) " (timed)" else "", params)
		@JvmStatic @Implementation fun endTimedEvent(name: String) { record("$name (end)", null) }
		@JvmStatic @Implementation fun endTimedEvent(name: String, params: Map<String, String>?) { record("$name (end)", params) }
		private fun record(name: String, params: Map<String, String>?): FlurryEventRecordStatus {
			events += name to params
			// Reports success, so the calling code sees the event as logged.
			return FlurryEventRecordStatus.kFlurryEventRecorded
		}
	}
}

/**
 * Each of the 200 rounds advances the main looper by 100 ms and then sleeps 20 ms for other
 * threads, so the wait gives up after 20 s of looper time.
 */
internal fun waitUntil(condition: () -> Boolean) {
	repeat(200) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
		if (condition()) return
		Thread.sleep(20)
	}
	throw AssertionError("timed out")
}

private fun views(view: View): List<View> =
	listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

/**
 * Searches the activity window and the latest dialog, the dialog only while it is showing; isShown
 * skips views hidden by themselves or by an ancestor.
 */
private fun shown(activity: Activity, match: (TextView) -> Boolean) =
	listOfNotNull(activity.window.decorView, ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView)
		.flatMap(::views).firstOrNull { it is TextView && it.isShown && match(it) }

internal fun tap(activity: Activity, text: String) = tap(activity) { it.text.toString() == text }

/** Clicks the first shown text that matches (or the ancestor that takes its clicks). */
internal fun tap(activity: Activity, match: (TextView) -> Boolean) {
	waitUntil { shown(activity, match) != null }
	var view = shown(activity, match)!!
	// Climbs from the matched text to the nearest ancestor with a click listener, for when a row
	// rather than its label handles clicks.
	while (!view.hasOnClickListeners()) view = view.parent as View
	view.performClick()
}

/**
 * instrumentedPackages makes Robolectric instrument FlurryAgent, so FlurryLog's methods replace
 * its static calls.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FlurryLog::class], instrumentedPackages = ["com.flurry.android.FlurryAgent"])
class AnalyticsManagerTest {
	@Test
	fun screensLogTheirFlurryEvents() {
		AppHost.start()
		val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
		// the drawer slides open when drawn; here it is opened at once after the tap
		val openMenu = { menu.findViewById<View>(R.id.menuToggle)!!.performClick(); menu.binding.drawerLayout.openDrawer(GravityCompat.START, false) }
		openMenu()
		tap(menu, "Popular")
		openMenu()
		tap(menu, "Home")
		openMenu()
		tap(menu, "Information")
		tap(menu, "About")
		tap(menu) { it.id == R.id.gameText }
		tap(menu, "Play")
		// Waits until the menu has asked to start GameplayActivity, then builds the activity from
		// that intent, which nextStartedActivity also removes from the queue.
		waitUntil { shadowOf(menu).peekNextStartedActivity()?.component?.className == GameplayActivity::class.java.name }
		val game = Robolectric.buildActivity(GameplayActivity::class.java, shadowOf(menu).nextStartedActivity).setup()
		// The expected parameters come from the game that the activity actually loaded.
		val played = mapOf("game_name" to game.get().gameModel.name)
		waitUntil { FlurryLog.events.any { it.first == "Play Game Page (timed)" } }
		// Tearing down the game is what should log the end of the timed event.
		game.pause().stop().destroy()
		val names = FlurryLog.events.map { it.first }
		listOf("Device: phone", "Push: App Launched", "Menu Tapped", "Filter: Popular Tapped", "Popular Page", "Popular Page (end)",
			"Filter: Home Tapped", "Menu: About App Tapped").forEach { assertTrue(it, it in names) }
		assertEquals(played, FlurryLog.events.last { it.first == "Play Game Page (timed)" }.second)
		assertEquals(played, FlurryLog.events.last { it.first == "Play Game Page (end)" }.second)
	}
}
