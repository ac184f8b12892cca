/*
 * Robolectric tests for the menu app on a phone: the welcome screen, the drawer's pages, the game
 * detail pager and play. The tablet subclass runs the same tests under tablet qualifiers. Every
 * test begins with start, which waits in real time for the configuration to be stored and then
 * idles, so all tests read one set of content from config. The helpers row, tap and holderAt reach
 * views through RecyclerView holders, and frame draws the window so that drawer motion completes.
 * The tests then compare what is on screen with config's menu and data sources.
 */
package com.pelrerex.coolmath

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.os.Looper
import android.os.SystemClock
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.RecyclerView
import com.pelrerex.coolmath.adapters.GameFooterViewHolder
import com.pelrerex.coolmath.adapters.GameHeaderViewHolder
import com.pelrerex.coolmath.adapters.GameViewHolder
import com.pelrerex.coolmath.adapters.MenuAdapter
import com.pelrerex.coolmath.adapters.MenuViewHolder
import com.pelrerex.coolmath.databinding.GamePageViewBinding
import com.pelrerex.coolmath.models.MenuContentType
import com.pelrerex.coolmath.models.PageHeader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The menu app on a phone: the welcome, the menu's pages, the detail pager and play; MenuActivityTabletTest runs them on a tablet. */
@RunWith(RobolectricTestRunner::class)
open class MenuActivityTest {
	private val app get() = RuntimeEnvironment.getApplication()
	private val config get() = MainApplication.configurationManager

	/**
	 * Advances the main looper's clock and runs what falls due, by default one second.
	 */
	private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

	/**
	 * Starts the menu and waits for the foreground refresh (the server's PROD file), so every test sees one content.
	 */
	private fun start(): MenuActivity {
		AppHost.start()
		val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
		val prefs = PreferenceManager.getDefaultSharedPreferences(app)
		// Waits at most 400 × 50 ms, about 20 seconds, for the "games" preference. It stops
		// sleeping once the key is there and never fails by itself.
		for (i in 0 until 400) if (!prefs.contains("games")) Thread.sleep(50)
		// the menu is posted right after the configuration is stored
		repeat(10) { Thread.sleep(50).also { idle() } }
		return menu
	}

	/** Draws one frame: the drawer moves only when drawn. */
	private fun frame(menu: MenuActivity) {
		idle()
		// Draws the whole window into a bitmap of its own size, which drives the drawer's motion.
		menu.window.decorView.run { draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))) }
		idle()
	}

	/**
	 * Hidden views are skipped, so only text the user could see is collected.
	 */
	private fun texts(view: View): List<String> = when {
		!view.isShown -> emptyList()
		view is TextView -> listOf(view.text.toString())
		view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
		else -> emptyList()
	}

	/**
	 * The row's holder must be laid out, or the cast of the null result fails.
	 */
	private fun row(menu: MenuActivity, i: Int) = menu.findViewById<RecyclerView>(R.id.drawerRecycler).findViewHolderForAdapterPosition(i) as MenuViewHolder
	/**
	 * Clicks the first menu entry of that type and draws a frame so the drawer can close. If no
	 * entry has the type, the position is -1 and the cast fails.
	 */
	private fun tap(menu: MenuActivity, type: MenuContentType) = row(menu, config.menu.value!!.indexOfFirst { it.content_type == type }).container.performClick().also { frame(menu) }
	private fun drawerOpen(menu: MenuActivity) = menu.binding.drawerLayout.isDrawerOpen(GravityCompat.START)

	private fun holderAt(menu: MenuActivity, position: Int): RecyclerView.ViewHolder {
		val list = menu.gamesFragment.binding.gameList
		// Scrolling first makes the holder exist before it is looked up.
		list.scrollToPosition(position)
		idle()
		return list.findViewHolderForAdapterPosition(position)!!
	}

	private fun openFirstCard(menu: MenuActivity): GameDetailFragment {
		// Position 0 is the first section's header, so position 1 is the first card, either its
		// hero or its plain form.
		val card = holderAt(menu, 1) as GameViewHolder
		(if (card.heroCard.isShown) card.heroCard else card.card).performClick()
		idle()
		return menu.supportFragmentManager.fragments.filterIsInstance<GameDetailFragment>().single()
	}

	/**
	 * Binds only the pages the pager has attached, which are the ones near the current item and
	 * not every game.
	 */
	private fun pages(detail: GameDetailFragment) = (0 until detail.cardPager.childCount).map { GamePageViewBinding.bind(detail.cardPager.getChildAt(it)) }

	/**
	 * All events share y. The first x is a down, the last an up and the others moves, 20 ms apart;
	 * with a single x only a down is sent.
	 */
	private fun touch(view: View, y: Float, vararg xs: Float) {
		val t = SystemClock.uptimeMillis()
		xs.forEachIndexed { i, x ->
			val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i == xs.size - 1) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20L, action, x, y, 0))
		}
	}

	@Test
	fun firstStartShowsTheWelcomeOnce() {
		val menu = start()
		// The first launch starts the welcome screen.
		val intent = shadowOf(menu).nextStartedActivity
		assertEquals(WelcomeActivity::class.java.name, intent.component!!.className)
		val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, intent).setup().get()
		idle(6) // the chain: logo, airplane in, airplane off with the button
		val b = welcome.binding
		assertEquals(1f, b.mainContainer.alpha)
		assertEquals(1f, b.letsGo.alpha)
		assertEquals(1f, b.welcomeText.alpha)
		assertEquals(View.INVISIBLE, b.airplane.visibility)
		b.letsGo.performClick()
		// Let's go finishes the welcome.
		assertTrue(welcome.isFinishing)

		val again = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
		// A second launch starts nothing, since the first start has been recorded.
		assertNull(shadowOf(again).nextStartedActivity)
	}

	@Test
	fun menuEntriesShowTheirPages() {
		val menu = start()
		val items = config.menu.value!!
		val list = menu.findViewById<RecyclerView>(R.id.drawerRecycler)
		val bar = menu.gamesFragment.binding.coolToolbar
		val tablet = MainApplication.isTablet()
		assertEquals(items.size, list.adapter!!.itemCount)
		// The Information entry is in the drawer only on phones; tablets use the toolbar's info
		// button.
		assertEquals(tablet, items.none { it.content_type == MenuContentType.INFORMATION })
		items.forEachIndexed { i, item -> assertEquals(item.name_menu, row(menu, i).title.text) }
		val heart = ContextCompat.getDrawable(app, R.drawable.heart)!!.constantState
		// Drawables are compared by constant state because each load gives a new instance.
		assertEquals(heart, row(menu, items.indexOfFirst { it.icon_name == "heart" }).icon.drawable.constantState)
		assertEquals(tablet, bar.infoButton.isShown)
		assertEquals(!tablet, bar.menuToggle.isShown)
		if (!tablet) {
			bar.menuToggle.performClick()
			frame(menu)
			assertTrue(drawerOpen(menu))
		}

		// Every entry except Information is clicked, in reverse, so the loop ends on the first
		// entry, whose page the Home checks below use.
		for ((i, item) in items.withIndex().filter { it.value.content_type != MenuContentType.INFORMATION }.reversed()) {
			row(menu, i).container.performClick()
			frame(menu)
			assertFalse(drawerOpen(menu))
			val page = config.dataSource(item)!!
			// A text header shows its title uppercased; any other header shows the logo.
			when (val header = page.header) {
				is PageHeader.Text -> assertEquals(header.title.uppercase(), bar.toolbarTitle.text)
				else -> assertTrue(bar.toolbarLogo.isShown)
			}
			val shown = texts(menu.gamesFragment.binding.gameList)
			page.sections.firstOrNull()?.let { s -> assertTrue(shown.containsAll(listOfNotNull(s.title?.uppercase(), s.items[0].name))) }
			// The empty notice shows only on My Games, since nothing has been played in a fresh
			// test.
			assertEquals(item.content_type == MenuContentType.MY_GAMES, menu.gamesFragment.binding.emptyListNotice.isShown)
		}

		// Home: "See All" moves to Popular and the menu highlight follows
		val home = config.dataSource(items[0])!!
		// Each section takes its header plus its items. Sections of 4 and 6 items without buttons
		// put the first header with a button at 5 + 7 = 12.
		val seeAll = holderAt(menu, home.sections.takeWhile { it.buttonTitle == null }.sumOf { it.items.size + 1 }) as GameHeaderViewHolder
		seeAll.seeAll.performClick()
		idle()
		val popular = items.indexOfFirst { it.content_type == MenuContentType.POPULAR_GAMES }
		assertEquals((config.dataSource(items[popular])!!.header as PageHeader.Text).title.uppercase(), bar.toolbarTitle.text)
		// See All also moves the drawer's highlight to Popular.
		assertEquals(popular, (list.adapter as MenuAdapter).selectedPos)

		// the refresh of a return to the foreground keeps the page and its highlight
		var menus = 0
		// LiveData hands the current value to a new observer, so a count of 2 means the refresh
		// has posted one new menu.
		config.menu.observeForever { menus++ }
		config.updateFromServer()
		while (menus < 2) Thread.sleep(50).also { idle() }
		assertTrue(bar.toolbarTitle.isShown)
		assertEquals((config.dataSource(items[popular])!!.header as PageHeader.Text).title.uppercase(), bar.toolbarTitle.text)
		// The drawer list is looked up again because the refresh may have rebuilt it.
		assertEquals(popular, (menu.findViewById<RecyclerView>(R.id.drawerRecycler).adapter as MenuAdapter).selectedPos)

		if (!tablet) {
			// the "more games" footer opens the drawer; Back pops an inner page, then closes the drawer
			tap(menu, MenuContentType.HOME)
			(holderAt(menu, menu.gamesFragment.binding.gameList.adapter!!.itemCount - 1) as GameFooterViewHolder).moreGames.performClick()
			// The Home footer's More Games opens the drawer.
			frame(menu)
			assertTrue(drawerOpen(menu))
			tap(menu, MenuContentType.INFORMATION)
			// Information swaps the drawer's container to InfoMenuFragment. The first Back returns
			// to MenuFragment with the drawer still open, the second closes the drawer, and the
			// third finishes the activity.
			assertTrue(menu.supportFragmentManager.findFragmentById(R.id.menuFragmentContainer) is InfoMenuFragment)
			menu.onBackPressed()
			idle()
			assertTrue(menu.supportFragmentManager.findFragmentById(R.id.menuFragmentContainer) is MenuFragment)
			assertTrue(drawerOpen(menu))
			menu.onBackPressed()
			frame(menu)
			assertFalse(drawerOpen(menu))
		}
		menu.onBackPressed()
		assertTrue(menu.isFinishing)
	}

	@Test
	fun gameCardOpensTheDetailPager() {
		val menu = start()
		// These are the games of the current page in pager order, so the pager's count must match.
		val games = config.instructionsDataSource(menu.gamesFragment.dataSource!!).items
		var detail = openFirstCard(menu)
		val pager = detail.cardPager
		assertEquals(games.size, pager.adapter!!.count)
		assertEquals(0, pager.currentItem)
		pages(detail).forEach { p ->
			val game = games.single { it.name == p.gameTitle.text }
			assertEquals(game.instructions, p.gameDescription.text)
			assertNotNull(p.gameScreenShot.drawable)
		}
		// The drag moves 2w to the left, enough for the next page. With a width of 1000 and
		// padding of 100, w = 200 and x runs 700, 500, 300.
		val x = pager.width / 2f
		val w = (pager.width - 2 * pager.paddingLeft) / 4f
		touch(pager, pager.height / 2f, x + w, x, x - w)
		idle()
		assertEquals(1, pager.currentItem)
		assertTrue(pages(detail).any { it.gameTitle.text == games[1].name })

		// The first page's fab closes the detail.
		pages(detail)[0].fab.performClick()
		idle()
		assertFalse(detail.isAdded)

		detail = openFirstCard(menu)
		// A tap at (1, 1), outside the cards, also closes the detail.
		touch(detail.cardPager, 1f, 1f, 1f)
		idle()
		assertFalse(detail.isAdded)
	}

	@Test
	fun playOpensTheGameAndRecordsIt() {
		val menu = start()
		// The first section on Home is New Games, and its size is the index in games of the first
		// game it does not show.
		val newGames = menu.gamesFragment.dataSource!!.sections[0].items.size
		val games = config.instructionsDataSource(menu.gamesFragment.dataSource!!).items
		val game = games[newGames] // the first game of the page that "New Games" does not show
		val detail = openFirstCard(menu)
		detail.cardPager.currentItem = newGames
		idle()
		pages(detail).single { it.gameTitle.text == game.name }.playButton.performClick()
		idle()
		// Intents are drained until the gameplay one, skipping anything that was started before
		// it.
		val intent = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component!!.className == GameplayActivity::class.java.name }
		val play = Robolectric.buildActivity(GameplayActivity::class.java, intent).setup().get()
		idle(2)
		val web = shadowOf(play.webview)
		assertEquals(game.game_url, web.lastLoadedUrl)
		// The client's callbacks are called directly to stand for a page that starts and finishes
		// loading.
		web.webViewClient.onPageStarted(play.webview, game.game_url, null)
		assertTrue(play.binding.loadingIndicator.isShown)
		web.webViewClient.onPageFinished(play.webview, game.game_url)
		assertFalse(play.binding.loadingIndicator.isShown)
		assertTrue(play.webview.isShown)

		val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
		// Every registered callback hears that the active network was lost, which brings up the
		// offline text.
		shadowOf(connectivity).networkCallbacks.forEach { it.onLost(connectivity.activeNetwork!!) }
		idle()
		assertTrue(texts(play.window.decorView).contains(app.getString(R.string.offline_snack)))

		// True once the "statistics" JSON holds a gamesPlayed array that starts with this game's
		// id.
		val played = { PreferenceManager.getDefaultSharedPreferences(app).getString("statistics", "")!!.contains("\"gamesPlayed\":[\"${game.gameid}\"") }
		assertFalse(played())
		// The play is not recorded after the few looper seconds so far, and is recorded after 28
		// more.
		idle(28)
		assertTrue(played())
		play.finish()

		tap(menu, MenuContentType.MY_GAMES)
		assertTrue(texts(menu.gamesFragment.binding.gameList).containsAll(listOf("RECENTLY PLAYED", game.name)))
		tap(menu, MenuContentType.HOME)
		// New Games fills positions 0 to newGames, its header and items, so Keep Playing's header
		// follows it. With 4 new games it sits at 5.
		val keepPlaying = holderAt(menu, newGames + 1) as GameHeaderViewHolder
		assertEquals("KEEP PLAYING", keepPlaying.title.text)

		// offline: a game that needs the network shows the offline text instead of loading
		shadowOf(connectivity).setDefaultNetworkActive(false)
		// With no active network, a game that needs the network shows the offline text and loads
		// no URL.
		GameplayActivity.start(menu, games.first { it.requires_network })
		val offline = Robolectric.buildActivity(GameplayActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
		assertTrue(offline.binding.offlineText.isShown)
		assertNull(shadowOf(offline.webview).lastLoadedUrl)
	}
}

/**
 * The same tests under a large tablet screen.
 */
@Config(qualifiers = "sw600dp-w960dp-h600dp")
class MenuActivityTabletTest : MenuActivityTest()
