/*
 * Robolectric tests for SearchFragment, hosted by a small activity that records the listener's
 * play and cancel callbacks. A shadow takes the place of FlurryAgent.logEvent and keeps each event
 * in a list, so the analytics call can be checked. Each test calls launch first, which refreshes
 * the configuration, waits until search finds a known game, seeds recent searches and builds the
 * host. The tests then type into the field and advance the looper by set amounts to test the
 * timing. stored decodes the "recently_searched" preference, which keeps the newest search first.
 */
package com.pelrerex.coolmath

import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.flurry.android.FlurryAgent
import com.flurry.android.FlurryEventRecordStatus
import com.google.gson.Gson
import com.pelrerex.coolmath.adapters.GamesSelection
import com.pelrerex.coolmath.models.FavoriteGameModel
import com.pelrerex.coolmath.models.GameModelIdiomAware
import com.pelrerex.coolmath.models.RecentlySearchedGameModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [SearchFragmentTest.FlurryLog::class], instrumentedPackages = ["com.flurry.android"])
class SearchFragmentTest {
	/** The host a caller of the screen would be. */
	class Host : AppCompatActivity(), SearchFragment.SearchFragmentListener {
		/**
		 * Filled by the listener callbacks below and read directly by the tests.
		 */
		val played = mutableListOf<String>()
		var cancelled = false
		override fun onCreate(savedInstanceState: Bundle?) {
			setTheme(R.style.AppTheme_NoActionBar)
			super.onCreate(savedInstanceState)
			// commitNow adds the fragment before onCreate returns. The tag "s" is how a test finds
			// it later.
			supportFragmentManager.beginTransaction().add(android.R.id.content, SearchFragment.newInstance(), "s").commitNow()
		}
		override fun onSearchGamePlay(game: GameModelIdiomAware) { played += game.gameid }
		override fun onSearchCancel() { cancelled = true }
	}

	/**
	 * Robolectric uses this in place of FlurryAgent.logEvent, and instrumentedPackages lets it
	 * apply to that package. The list lives in an object, so launch clears it for each test.
	 */
	@Implements(FlurryAgent::class)
	object FlurryLog {
		val events = mutableListOf<Pair<String, Map<String, String>>>()
		@JvmStatic @Implementation
		fun logEvent(event: String, params: Map<String, String>): FlurryEventRecordStatus? { events += event to params; return null }
	}

	private lateinit var host: Host
	private val manager get() = MainApplication.configurationManager
	private fun view(id: Int) = host.findViewById<View>(id)
	private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
	/**
	 * Sets the text, then advances the looper by ms, 250 by default, which is past the search
	 * pause.
	 */
	private fun type(text: String, ms: Long = 250) { host.findViewById<TextView>(R.id.searchEditText).setText(text); idle(ms) }
	private fun shown(id: Int) = view(id).visibility == View.VISIBLE
	/**
	 * Only list children that hold a card view count, which leaves out non-card rows.
	 */
	private fun cards() = (view(R.id.gameList) as android.view.ViewGroup).let { list -> (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.card) != null } }
	private fun titles() = cards().map { it.findViewById<TextView>(R.id.gameText).text.toString() }
	/**
	 * Decodes the stored recent searches into ids in stored order. With no value, the "[]" default
	 * gives an empty list.
	 */
	private fun stored() = Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(host).getString("recently_searched", "[]"), Array<RecentlySearchedGameModel>::class.java).map { it.gameId }

	/** The app, its configuration refreshed from the stand-in server, and the host showing the screen. */
	private fun launch(vararg recent: String) {
		AppHost.start()
		manager.updateFromServer()
		// Polls up to 251 × 20 ms until search finds a known title, and never fails by itself.
		for (i in 0..250) if (manager.searchDataSource("Times Table Race").isEmpty()) Thread.sleep(20)
		// Ids are added in order and the newest is listed first, so ("times-race", "number-match")
		// shows Number Match first.
		recent.forEach { manager.addRecentlySearchedGame(it) }
		// Events logged during set-up are dropped, so the list holds only the test's own events.
		FlurryLog.events.clear()
		host = Robolectric.buildActivity(Host::class.java).setup().get()
		idle(100)
	}

	@Test
	fun typingSearchesAfterThePauseAndShowsResultsOrTheNotice() {
		launch()
		type("Fr", 100)
		// Each change restarts the wait. 100 ms after "Fr" and 150 ms after "Frac" no search has
		// run, but 60 ms later, 210 ms after "Frac", the result is shown.
		type("Frac", 150)
		assertTrue(shown(R.id.emptyListNotice) && !shown(R.id.gameList))
		idle(60)
		assertEquals(listOf("Fraction Pizza"), titles())
		val image = cards()[0].findViewById<ImageView>(R.id.gameImageView)
		// The card image loads on its own; up to 101 rounds of real sleep and looper idle are
		// allowed for it.
		for (i in 0..100) if (image.drawable == null) { Thread.sleep(30); idle(10) }
		assertNotNull(image.drawable)
		type("m")
		assertEquals(listOf("Number Match", "Times Table Race"), titles())
		type("zzz")
		// A query that matches nothing shows the results notice, not the empty-list notice.
		assertTrue(shown(R.id.emptyResultsNotice) && !shown(R.id.gameList) && !shown(R.id.emptyListNotice))
	}

	@Test
	fun emptyQueryShowsRecentGamesOrTheNoticeAndClearAndCancelWork() {
		launch()
		// With an empty query and no recent games, the notice shows and there is no clear button.
		assertTrue(shown(R.id.emptyListNotice) && !shown(R.id.gameList) && !shown(R.id.clearButton))
		host.finish()
		launch("times-race", "number-match")
		assertTrue(shown(R.id.gameList) && !shown(R.id.emptyListNotice))
		assertEquals(listOf("Number Match", "Times Table Race"), titles())
		// Only recent-game cards carry a visible cancel button.
		assertTrue(cards().all { it.findViewById<View>(R.id.cancel).visibility == View.VISIBLE })
		type("zzz")
		assertTrue(shown(R.id.clearButton))
		view(R.id.clearButton).performClick()
		idle(100)
		// Clear empties the field and brings back the recent games.
		assertEquals("", host.findViewById<TextView>(R.id.searchEditText).text.toString())
		assertEquals(listOf("Number Match", "Times Table Race"), titles())
		view(R.id.searchCancel).performClick()
		idle(150)
		// Cancel tells the host only after a delay: it has not at 150 ms, and it has by 210 ms.
		assertTrue(!host.cancelled)
		idle(60)
		assertTrue(host.cancelled)
	}

	@Test
	fun tappingAResultRecordsItLogsTheTermAndPlaysAndRemoveDropsARecentGame() {
		launch("fraction-pizza")
		type("m")
		cards()[1].findViewById<View>(R.id.card).performClick()
		// Results for "m" come in the order Number Match, Times Table Race, so card 1 plays
		// times-race.
		assertEquals(listOf("times-race"), host.played)
		assertEquals("search_term" to mapOf("term" to "m", "count" to "2", "game_name" to "Times Table Race"), FlurryLog.events.last())
		// The tapped game goes to the front of the store.
		assertEquals(listOf("times-race", "fraction-pizza"), stored())
		type("Fr")
		cards()[0].findViewById<View>(R.id.card).performClick()
		// Tapping a stored game again moves it to the front, with no duplicate.
		assertEquals(listOf("fraction-pizza", "times-race"), stored())
		type("")
		assertEquals(listOf("Fraction Pizza", "Times Table Race"), titles())
		// Cancel on a recent card removes it from the list and the store after the 500 ms wait,
		// and removing the last one brings back the notice.
		cards()[0].findViewById<View>(R.id.cancel).performClick()
		idle(500)
		assertEquals(listOf("Times Table Race"), titles())
		assertEquals(listOf("times-race"), stored())
		cards()[0].findViewById<View>(R.id.cancel).performClick()
		idle(500)
		assertTrue(shown(R.id.emptyListNotice) && !shown(R.id.gameList) && stored().isEmpty())
	}

	@Test
	fun favouritesFromTheStoreAreListed() {
		// "gone" matches no known game. Only the known ids are kept, in their stored order.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("favorite_games",
			Gson().toJson(listOf("times-race", "gone", "fraction-pizza").map { FavoriteGameModel(it, Date()) })).commit()
		launch()
		// "section" is private, so the test reads it by reflection from the fragment found by tag.
		val section = SearchFragment::class.java.getDeclaredField("section").apply { isAccessible = true }
			.get(host.supportFragmentManager.findFragmentByTag("s")) as GamesSelection
		assertEquals(listOf("times-race", "fraction-pizza"), section.favoriteGamesList.map { it.gameid })
	}
}
