/*
 * Robolectric tests for the menu app's information rows, its rating prompt and the hidden debug
 * popup, all driven through shared top-level helpers. launch builds MenuActivity and empties the
 * queue of started activities, tap finds a TextView by its exact text and clicks its nearest
 * clickable ancestor, and started pops the next intent the application recorded. Every check after
 * a tap reads the intent that started pops, so taps and started() calls must pair one to one, or a
 * check reads an earlier tap's intent. idle runs posted main-looper work after each action, so
 * views and dialogs are settled before they are read.
 */
package com.pelrerex.coolmath

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.preference.PreferenceManager
import android.text.format.DateUtils
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Both are getters, so every use asks RuntimeEnvironment again rather than keeping the first
 * application it saw.
 */
private val app get() = RuntimeEnvironment.getApplication()
private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)
/**
 * The suffix that both the store deep link and the web store link end with; the tests put a scheme
 * and host in front of it.
 */
private const val STORE = "details?id=com.pelrerex.coolmath"

/**
 * idleFor advances the main looper's clock by two seconds and runs everything that falls due,
 * including delayed posts.
 */
private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

/** MenuActivity started as the launcher does; the welcome screen it may start is dropped. */
private fun launch(): MenuActivity = Robolectric.buildActivity(MenuActivity::class.java).setup().get().also {
	// Start-up posts run first; the queue is then cleared so that a welcome intent is never taken
	// as the first started() of a test.
	idle()
	shadowOf(app).clearNextStartedActivities()
}

/**
 * Depth-first search that returns the first TextView whose whole text equals text, or null.
 * Visibility is not checked, so a hidden view with that text also matches.
 */
private fun find(v: View, text: String): View? = if (v is TextView && v.text.toString() == text) v
	else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }

private fun scrollDown(v: View) {
	// Scrolls every RecyclerView in the tree to its last item. The !! requires each list to have
	// an adapter, and a RecyclerView's own children are not searched further.
	if (v is RecyclerView) v.scrollToPosition(v.adapter!!.itemCount - 1) else if (v is ViewGroup) (0 until v.childCount).forEach { scrollDown(v.getChildAt(it)) }
}

/** Taps the row or button that shows [text], scrolling the list down to it if need be. */
private fun tap(root: View, text: String) {
	// Looks once as the screen stands, then once after scrolling every list to its end. A row that
	// is off screen in the middle of a long list is missed both times and raises the
	// AssertionError.
	var v = find(root, text) ?: run { scrollDown(root); idle(); find(root, text) } ?: throw AssertionError("\"$text\" is not on the screen")
	// Labels often carry no listener, so the loop climbs to the row or button that does. If no
	// View ancestor is clickable, the cast of the root's parent throws.
	while (!v.isClickable) v = v.parent as View
	v.performClick()
	idle()
}

/**
 * nextStartedActivity removes the intent it returns, so each call sees a different start, or null
 * if nothing was started since the last call.
 */
private fun started(): Intent? = shadowOf(app).nextStartedActivity

/** About and "Can't find a game" open their pages; Back returns to the rows. */
private fun pages(root: () -> View, back: () -> Unit) {
	// root is a function, so each search sees the tree as it is after the page swap; back must
	// return to the rows before the second title can be tapped.
	tap(root(), "About")
	assertTrue(find(root(), app.getString(R.string.aboutText)) != null)
	back()
	tap(root(), "Can't find a game?")
	assertTrue(find(root(), app.getString(R.string.gamesText)) != null)
	back()
}

/** Robolectric adds a field to the classes it loads; Build.VERSION_CODES, which the e-mail reads by reflection, comes as on a device. */
@RunWith(AppHostRunner::class)
class InfoMenuTest {
	@Before fun host() = AppHost.start()

	@Test
	fun phoneDrawerInformationRows() {
		val a = launch()
		// On a phone the toolbar toggle opens the drawer. The lambda looks the container up again
		// on each tap, after its fragment has been swapped.
		a.gamesFragment.binding.coolToolbar.menuToggle.performClick()
		idle()
		val drawer = { a.findViewById<View>(R.id.menuFragmentContainer) }
		tap(drawer(), "Information")
		// On the phone, Back goes through the activity and pops the inner page back to the rows.
		pages(drawer) { a.onBackPressed(); idle() }
		tap(drawer(), "Rate the app")
		// On the phone the store deep link is started as it is, with no web fallback.
		assertEquals("market://$STORE", started()!!.data.toString())
		tap(drawer(), "Share the app")
		val share = started()!!
		assertEquals(Intent.ACTION_CHOOSER, share.action)
		// Share is a chooser that wraps the real send intent, and that inner intent's text must
		// end with the store path.
		assertTrue(share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(STORE))
		tap(drawer(), "Contact us")
		// The mailto URI is decoded so the body line with the API level can be matched as plain
		// text, newline included.
		val mail = Uri.decode(started()!!.data.toString())
		assertTrue(mail, mail.startsWith("mailto:support@feedback.example?") && mail.contains("API Version: ${Build.VERSION.SDK_INT}\n"))
		tap(drawer(), "Privacy policy")
		assertEquals("https://mobile.example/app-privacy-policy", started()!!.data.toString())
		tap(drawer(), "Terms of use")
		assertEquals("https://mobile.example/app-terms-of-use", started()!!.data.toString())
		tap(drawer(), "Attributions")
		// Attributions starts the licenses activity by its class name, and no URI is involved.
		assertEquals(OssLicensesMenuActivity::class.java.name, started()!!.component!!.className)
	}

	/** The tablet dialog; with no store and no mail app: the web store page and the Toast. */
	@Test
	@Config(qualifiers = "sw600dp")
	fun tabletInfoDialogRowsAndFallbacks() {
		val a = launch()
		// With sw600dp the toolbar shows an info button in place of the toggle, and it opens an
		// InfoDialogFragment; single() fails if there is none or more than one.
		a.gamesFragment.binding.coolToolbar.infoButton.performClick()
		idle()
		val dialog = a.supportFragmentManager.fragments.filterIsInstance<InfoDialogFragment>().single().dialog!!
		val root = { dialog.window!!.decorView }
		// Back goes to the dialog as a key event. The isShowing check after it shows that Back
		// leaves a page but does not close the dialog.
		pages(root) { dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); idle() }
		assertTrue(dialog.isShowing)
		tap(root(), "Share the app")
		assertEquals(Intent.ACTION_CHOOSER, started()!!.action)
		tap(root(), "Attributions")
		assertEquals(OssLicensesMenuActivity::class.java.name, started()!!.component!!.className)

		// From here the only activity registered for http and https views is this browser. Once
		// checkActivities is on, starts that nothing resolves are refused, so the store link and
		// mail have no handler and the app's fallbacks run.
		val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
		shadowOf(app.packageManager).addActivityIfNotPresent(browser)
		shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
			addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http"); addDataScheme("https")
		})
		shadowOf(app).checkActivities(true)
		tap(root(), "Rate the app")
		// Because the store deep link has no handler, Rate the app falls back to the web store
		// page over http.
		assertEquals("http://play.google.com/store/apps/$STORE", started()!!.data.toString())
		tap(root(), "Contact us")
		// With no mail handler nothing is started, and the Toast is the only result.
		assertNull(started())
		assertEquals("No email clients installed.", ShadowToast.getTextOfLatestToast())
		tap(root(), "Privacy policy")
		assertEquals("https://m.arcade.example/app-privacy-policy", started()!!.data.toString())
		tap(root(), "Terms of use")
		assertEquals("https://m.arcade.example/app-terms-of-use", started()!!.data.toString())
	}

	/** The screen recreated (a language change, say) with About open: the dialog comes back on About, its rows under it. */
	@Test
	@Config(qualifiers = "sw600dp")
	fun tabletInfoDialogComesBackOnItsPage() {
		val a = launch()
		a.gamesFragment.binding.coolToolbar.infoButton.performClick()
		idle()
		// About is opened inside the dialog before the activity is rebuilt.
		tap(ShadowDialog.getLatestDialog().window!!.decorView, "About")
		// recreate destroys and rebuilds the activity. The dialog that follows is a new one, so it
		// is fetched again before it is checked.
		a.recreate()
		idle()
		val dialog = ShadowDialog.getLatestDialog()
		val back = { dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); idle() }
		assertTrue(find(dialog.window!!.decorView, app.getString(R.string.aboutText)) != null)
		back()
		// Both pages must still work from the restored dialog, with Back leaving each page and
		// keeping the dialog.
		pages({ dialog.window!!.decorView }, back)
		assertTrue(dialog.isShowing)
	}
}

/**
 * Each call to rateDialog launches the menu once, and the assertions count that launch as one use.
 */
@RunWith(RobolectricTestRunner::class)
class RatingManagerTest {
	@Before fun host() = AppHost.start()

	/** Starts the menu and returns the rate dialog's view if it is showing. */
	private fun rateDialog(): View? = launch().let { ShadowDialog.getLatestDialog() }
		?.takeIf { it.isShowing }?.window?.decorView?.takeIf { find(it, app.getString(R.string.rate_dialog)) != null }

	@Test
	fun launchesRaiseTheUseCountAndTheDialogAnswers() {
		// Three launches on the first day never show the prompt.
		repeat(3) { assertNull(rateDialog()) }
		// a day later
		prefs.edit().putLong("RATING_FIRST_USE_DATE_KEY", System.currentTimeMillis() - 2 * DateUtils.DAY_IN_MILLIS).commit()
		// With the first-use date moved two days back, the next launch shows the prompt. After Not
		// now, the launch that follows stays quiet.
		tap(rateDialog()!!, "Not now")
		assertNull(rateDialog())
		// A reminder date one millisecond after the epoch is long past, so the reminder is due
		// again.
		prefs.edit().putLong("REMINDER_REQUEST_DATE_KEY", 1).commit()
		val dialog = rateDialog()!!
		tap(dialog, "No, thanks")
		// No, thanks closes this dialog, yet the next launch still shows the prompt. Only after
		// Rate now, which starts the store link, does the following launch stay quiet.
		assertFalse(dialog.isShown)
		tap(rateDialog()!!, "Rate now")
		assertEquals("market://$STORE", started()!!.data.toString())
		assertNull(rateDialog())
	}
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "sw600dp")
class DebugMenuTest {
	@Before fun host() = AppHost.start()

	/**
	 * The popup that was showing before the taps is kept, so a stale one is never taken for a new
	 * one. The result is the new popup's list, or null if no new popup opened.
	 */
	private fun popup(a: MenuActivity, taps: Int = 7): ListView? {
		val before = shadowOf(app).latestPopupWindow
		repeat(taps) { a.gamesFragment.binding.coolToolbar.toolbarLogo.performClick() }
		idle()
		return shadowOf(app).latestPopupWindow?.takeIf { it !== before && it.isShowing }?.contentView as ListView?
	}

	/**
	 * Titles are read from the adapter's MenuItems, so rows need not be laid out.
	 */
	private fun ListView.titles() = (0 until adapter.count).map { (adapter.getItem(it) as MenuItem).title.toString() }

	private fun ListView.tap(title: String) {
		// Clicks by adapter position with no view and id 0. A title that is absent gives position
		// -1.
		performItemClick(null, titles().indexOf(title), 0)
		idle()
	}

	@Test
	fun sevenQuickLogoTapsOpenThePopup() {
		val a = launch()
		// Six taps are one short of the seven needed.
		assertNull(popup(a, 6))
		// A real two-second pause follows. After it, one extra tap does not complete the seven, so
		// the earlier taps no longer count.
		Thread.sleep(2000)
		idle()
		assertNull(popup(a, 1))
		val menu = popup(a)!!
		// The server in use carries the " - Active" suffix, and the three server items sit at
		// indices 2 to 4.
		assertEquals(listOf("Reset welcome", "Reset cache", "Development", "Staging", "Production - Active", "Show rate dialog"), menu.titles())
		menu.tap("Reset welcome")
		// Reset welcome removes the first_start key from the default preferences.
		assertFalse(prefs.contains(app.getString(R.string.first_start)))
		popup(a)!!.tap("Reset cache")
		assertEquals("Reset cache completed", ShadowToast.getTextOfLatestToast())
		popup(a)!!.tap("Show rate dialog")
		assertTrue(find(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.rate_dialog))!!.isShown)
		popup(a)!!.tap("Development")
		// After Development is chosen, the suffix moves to it on the next opening of the popup.
		assertEquals(listOf("Development - Active", "Staging", "Production"), popup(a)!!.titles().subList(2, 5))
	}
}
