/*
 * Robolectric tests for the mini app. The splash must finish and start the game screen, which
 * shows the game full screen in a WebView, shows an interstitial every fourth level and swaps to
 * an offline widget as the network comes and goes. Info opens a menu activity on phones and a
 * dialog fragment on tablets, each with a How to play page and rows that start intents. game()
 * builds the splash and then the screen from the intent it started, so each test begins at the
 * game screen. tap returns the next started intent, so each row tap is paired with what it
 * started.
 */
package com.pelrerex.coolmath.miniapps

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.TextView
import com.pelrerex.coolmath.AppHost
import com.pelrerex.coolmath.AppHostRunner
import com.pelrerex.coolmath.R
import com.pelrerex.coolmath.miniapps.infomenu.MiniAppsInfoDialogFragment
import com.pelrerex.coolmath.miniapps.infomenu.MiniAppsInfoMenuActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** The mini app as started from its splash (MiniAppsSplashActivity). */
@RunWith(AppHostRunner::class)
class MiniAppsTest {
	private val app get() = RuntimeEnvironment.getApplication()
	/**
	 * The URL the screen loads to go on to the next level.
	 */
	private val proceed = "javascript:proceedNextLevel()"

	@Before
	fun host() = AppHost.start()

	/**
	 * By default this runs only what is due now, with no clock advance.
	 */
	private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

	/** Starts the splash, which must finish and start the game screen; returns that screen. */
	private fun game(): MiniAppsGamePlayActivity {
		val splash = Robolectric.buildActivity(MiniAppsSplashActivity::class.java).setup().get()
		idle(500)
		// The splash must finish within 500 ms of looper time.
		assertTrue(splash.isFinishing)
		return Robolectric.buildActivity(MiniAppsGamePlayActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
	}

	/**
	 * Only shown TextViews match, so rows on a hidden page are ignored.
	 */
	private fun find(v: View, text: String): View? = when {
		v is TextView && v.isShown && v.text.toString() == text -> v
		v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
		else -> null
	}

	/** Taps the info menu row with this title. */
	private fun tap(root: View, row: String): Intent? {
		(find(root, row)!!.parent as View).performClick()
		// Clicks the label's parent, which is the row; the !! fails if no shown row has that
		// title.
		idle()
		return shadowOf(app).nextStartedActivity
	}

	@Test
	fun splashOpensTheBundledGame() {
		val game = game().miniAppGameModel
		assertEquals("hangman", game.gameid)
		assertTrue(game.game_url.startsWith("https://") && game.instructions.isNotEmpty())
	}

	@Test
	fun gameScreenShowsNameLoadsUrlFullScreenAndBackFinishes() {
		val screen = game()
		assertEquals("Hangman", screen.binding.toolbarTitle.text)
		assertEquals(screen.miniAppGameModel.game_url, shadowOf(screen.webview).lastLoadedUrl)
		// Masking with both bar types and getting 0 means neither the status bar nor the
		// navigation bar is requested visible.
		assertEquals(0, screen.window.insetsController!!.requestedVisibleTypes and (WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars()))
		screen.onBackPressed()
		assertTrue(screen.isFinishing)
	}

	@Test
	fun nextLevelShowsAnInterstitialEveryFewLevelsThenProceeds() {
		val screen = game()
		idle(1000)
		val page = shadowOf(screen.webview)
		val androidApp = page.getJavascriptInterface("androidApp") as MiniAppsGamePlayActivity
		// the 4th and the 8th level show the ad
		repeat(2) {
			repeat(3) {
				androidApp.onNextLevelClicked()
				assertEquals(proceed, page.lastLoadedUrl)
				assertFalse(screen.isShowingAd)
			}
			screen.webview.loadUrl("about:blank")
			androidApp.onNextLevelClicked()
			assertTrue(screen.isShowingAd)
			assertEquals("about:blank", page.lastLoadedUrl)
			idle(1000)
			assertEquals(proceed, page.lastLoadedUrl)
			assertFalse(screen.isShowingAd)
		}
	}

	@Test
	fun offlineShowsTheWidgetReconnectLoadsAndCloseFinishes() {
		val cm = app.getSystemService(ConnectivityManager::class.java)!!
		val net = cm.activeNetwork!!
		// Capabilities with no transport count as offline, so the screen starts with the widget
		// and loads nothing.
		shadowOf(cm).setNetworkCapabilities(net, ShadowNetworkCapabilities.newInstance())
		val screen = game()
		val widget = screen.binding.offlineWidget
		assertEquals(View.VISIBLE, widget.visibility)
		assertNull(shadowOf(screen.webview).lastLoadedUrl)

		// With Wi-Fi added and onAvailable sent, the widget goes and the game loads.
		shadowOf(cm).setNetworkCapabilities(net, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
		shadowOf(cm).networkCallbacks.forEach { it.onAvailable(net) }
		idle()
		assertEquals(View.GONE, widget.visibility)
		assertEquals(screen.miniAppGameModel.game_url, shadowOf(screen.webview).lastLoadedUrl)

		// Losing the network shows the widget again, and its close button finishes the screen.
		shadowOf(cm).networkCallbacks.forEach { it.onLost(net) }
		idle()
		assertEquals(View.VISIBLE, widget.visibility)
		widget.findViewById<View>(R.id.closeAppButton)!!.performClick()
		assertTrue(screen.isFinishing)
	}

	@Test
	fun infoOnPhoneOpensTheMenuActivity() {
		val screen = game()
		screen.binding.btnInfo.performClick()
		// The phone menu opens with the from_left animation.
		assertEquals(R.anim.from_left, shadowOf(screen).pendingTransitionEnterAnimationResourceId)
		val info = Robolectric.buildActivity(MiniAppsInfoMenuActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
		idle()
		val root = info.window.decorView
		tap(root, "How to play")
		assertNotNull(find(root, screen.miniAppGameModel.instructions))
		info.onBackPressed()
		// Back from How to play plays the click sound and returns to the rows; idle(100) lets that
		// finish before the taps.
		assertTrue(info.clickSoundMediaPlayer.isPlaying)
		idle(100)
		// Rows are tapped in this order, and each result is the intent that row started.
		val started = listOf("Rate the app", "Share the app", "Contact us", "Privacy policy", "Terms of use", "Attributions").map { tap(root, it) }
		assertEquals("market://details?id=com.pelrerex.coolmath", started[0]!!.dataString)
		assertEquals(Intent.ACTION_CHOOSER, started[1]!!.action)
		assertNotNull(started[2])
		assertEquals("https://m.arcade-portal.example/app-privacy-policy", started[3]!!.dataString)
		assertEquals("https://m.arcade-portal.example/app-terms-of-use", started[4]!!.dataString)
		assertEquals("com.google.android.gms.oss.licenses.OssLicensesMenuActivity", started[5]!!.component!!.className)
		info.onBackPressed()
		assertTrue(info.isFinishing)
		// Leaving the menu uses from_right.
		assertEquals(R.anim.from_right, shadowOf(info).pendingTransitionEnterAnimationResourceId)
	}

	@Test
	@Config(qualifiers = "sw600dp")
	fun infoOnTabletOpensTheDialog() {
		val screen = game()
		screen.binding.btnInfo.performClick()
		idle()
		// On a tablet no activity starts; the dialog fragment is added with the tag "info".
		assertNull(shadowOf(app).nextStartedActivity)
		val info = screen.supportFragmentManager.findFragmentByTag("info") as MiniAppsInfoDialogFragment
		val dialog = info.dialog!!
		tap(info.requireView(), "How to play")
		assertNotNull(find(info.requireView(), screen.miniAppGameModel.instructions))
		// The first Back leaves How to play and the second closes the dialog.
		dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
		idle()
		assertNotNull(find(info.requireView(), "Privacy policy"))
		assertEquals("https://m.arcade-portal.example/app-privacy-policy", tap(info.requireView(), "Privacy policy")!!.dataString)
		dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
		idle()
		assertFalse(dialog.isShowing)
	}

	/** The screen recreated (a language change, say) with How to play open: the dialog comes back on it, its rows under it. */
	@Test
	@Config(qualifiers = "sw600dp")
	fun infoDialogComesBackOnItsPage() {
		val screen = game()
		screen.binding.btnInfo.performClick()
		idle()
		tap(ShadowDialog.getLatestDialog().window!!.decorView, "How to play")
		// The rebuilt screen restores the dialog on How to play. Back then returns to its rows,
		// and the dialog stays open after a row is tapped.
		screen.recreate()
		idle()
		val dialog = ShadowDialog.getLatestDialog()
		assertNotNull(find(dialog.window!!.decorView, screen.miniAppGameModel.instructions))
		dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
		idle()
		assertEquals("https://m.arcade-portal.example/app-privacy-policy", tap(dialog.window!!.decorView, "Privacy policy")!!.dataString)
		assertTrue(dialog.isShowing)
	}
}
