/*
 * Walks the debug popup's three server items in turn. After each choice it waits until that
 * server's home title and one of its games are on screen. The popup lives in its own window, so
 * the list is found among all window root views, not in the activity's tree. shows polls with real
 * sleeps while idling the main looper, giving work from other threads up to about ten seconds to
 * post its result. The tall qualifier lets many rows lay out at once.
 */
package com.pelrerex.coolmath

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.ListView
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The debug menu's server items: each sets its server and refreshes the menu and games from it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h3000dp")
class MenuActivityServerSwitchTest {
	@Test
	fun eachServerItemShowsThatServersMenuAndGames() {
		AppHost.start()
		val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
		// The first launch shows the production content.
		assertTrue(shows(activity.window.decorView, "Times Table Race"))
		// Each triple holds the item title, the home title and a game name. Production comes last,
		// so the run ends on the server it began with.
		for ((item, home, game) in listOf(Triple("Development", "Home (dev)", "Dev Dividers"),
				Triple("Staging", "Home (stage)", "Staging Sums"), Triple("Production", "Home", "Times Table Race"))) {
			// Seven quick taps on the logo open the popup.
			repeat(7) { activity.findViewById<View>(R.id.toolbarLogo).performClick() }
			shadowOf(Looper.getMainLooper()).idle()
			// The last ListView over all windows is taken as the newest popup.
			val list = WindowManagerGlobal.getInstance().windowViews.flatMap { views(it) }.filterIsInstance<ListView>().last()
			// The row's text must equal item exactly. This holds because the item chosen is never
			// the active one at that moment, and the active item reads "... - Active".
			val row = (0 until list.childCount).first { item in texts(list.getChildAt(it)) }
			list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row))
			assertTrue(item, shows(activity.window.decorView, home) && shows(activity.window.decorView, game))
		}
	}

	private fun shows(root: View, text: String): Boolean {
		// Up to 100 rounds of looper idle and a 100 ms real sleep, about ten seconds, before the
		// check gives false.
		repeat(100) {
			shadowOf(Looper.getMainLooper()).idle()
			if (text in texts(root)) return true
			Thread.sleep(100)
		}
		return false
	}

	/**
	 * Pre-order list of the view and all its descendants, shown or not.
	 */
	private fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

	private fun texts(view: View) = views(view).filterIsInstance<TextView>().map { it.text.toString() }
}
