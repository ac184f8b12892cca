/*
 * Hosts the main game browser: a games list fragment, a drawer menu and the rating, details and
 * info dialogs. The menu list comes from the configuration manager's LiveData, observed in
 * onCreate. Each emission goes to update, which on tablets rebuilds the drawer adapter through
 * getMenuAdapter; that call picks an entry and loads its page into gamesFragment. On phones,
 * update calls the menu fragment's onResume instead. Drawer items either push info pages onto the
 * back stack, counted by menuDepth, or load a new data source. Game launches wait for AdManager's
 * interstitial callback before GameplayActivity starts, and gamesFragment must be assigned before
 * any menu update arrives.
 */
package com.pelrerex.coolmath

import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelrerex.coolmath.adapters.MenuAdapter
import com.pelrerex.coolmath.adapters.MenuInvalidatedEvent
import com.pelrerex.coolmath.databinding.ActivityMenuBinding
import com.pelrerex.coolmath.databinding.AlertRateBinding
import com.pelrerex.coolmath.models.ConfigurationManager
import com.pelrerex.coolmath.models.GameModelIdiomAware
import com.pelrerex.coolmath.models.MenuContentType
import com.pelrerex.coolmath.models.MenuModelIdiomAware
import com.pelrerex.coolmath.models.Page
import com.pelrerex.coolmath.utils.AnalyticsManager
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import org.greenrobot.eventbus.EventBus

class MenuActivity : ConnectivityAwareActivity(), GamesFragment.GamesFragmentListener, MenuFragment.MenuDrawerListener, DrawerLayout.DrawerListener, InfoMenuFragment.InfoMenuListener, MenuAdapter.OnMenuItemClickListener {

    /**
     * Counts the info pages that addMenuFragment has pushed above the drawer menu; zero means the
     * root menu is showing. onBackPressed decrements it and onDrawerClosed resets it, so it stays
     * in step with the "menu-deep" back stack entries.
     */
    var menuDepth: Int = 0

    /**
     * Created in onCreate and released in onDestroy, so clickSound is only valid between those two
     * calls.
     */
    lateinit var clickSoundMediaPlayer: MediaPlayer
    lateinit var binding: ActivityMenuBinding
    lateinit var gamesFragment: GamesFragment
    lateinit var preferences: SharedPreferences
    lateinit var rateManager: RatingManager
    lateinit var adManager: AdManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_menu)

        binding = ActivityMenuBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        preferences = PreferenceManager.getDefaultSharedPreferences(this.applicationContext)
        rateManager = RatingManager(preferences)
        // Each creation of the activity counts as one use toward the rating conditions checked at
        // the end of onCreate.
        rateManager.incrementUseCount()
        adManager = AdManager(this)

        // The flag defaults to true, so the welcome screen opens when the key is missing, either
        // on a first run or after the debug resetWelcome option removes it. It is written false
        // before the screen starts, so recreating this activity does not show it again.
        if (preferences.getBoolean(getString(R.string.first_start), true)) {
            val editor = preferences.edit()
            editor.putBoolean(getString(R.string.first_start), false)
            editor.apply()
            startActivity(Intent(this, WelcomeActivity::class.java))
        }

        // Assigned before observe() runs, because update and getMenuAdapter call setDataSource on
        // it.
        gamesFragment = GamesFragment()
        supportFragmentManager.beginTransaction().replace(R.id.menu_fragment_container, gamesFragment).commit()


        if (MainApplication.isTablet()) {
            // The binding exposes drawerRecycler as nullable, so it is reached through a safe
            // call; its adapter is set later, in update.
            binding.drawerRecycler?.layoutManager = LinearLayoutManager(this)
        } else {
            // The phone menu is committed under the back stack name "menu", which onDrawerClosed
            // pops back to. Because this entry always takes one slot, onBackPressed finishes only
            // when the count is 1 or less.
            supportFragmentManager.beginTransaction().addToBackStack("menu").replace(R.id.menuFragmentContainer, MenuFragment()).commit()
        }
        binding.drawerLayout.addDrawerListener(this)

        clickSoundMediaPlayer = MediaPlayer.create(this, R.raw.click)

        requestedOrientation = if (MainApplication.isTablet()) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED else  ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        if (rateManager.ratingConditionsHaveBeenMet()) {
            showRateDialog()
        }

        // LiveData delivers its current value once the activity is started, so the first update
        // comes after onCreate has set up the fragments.
        observe()
    }

    fun observe() {
        MainApplication.configurationManager.menu.observe(this) { menuModel ->
            update(menuModel)
        }
    }

    /**
     * On phones the menu list lives in the fragment in menuFragmentContainer. Rather than
     * replacing that fragment, this calls its onResume directly, and does nothing when the
     * container is empty.
     */
    private fun update(menuModel: List<MenuModelIdiomAware>) {
        if (MainApplication.isTablet()) {
            // On tablets the drawer list is a RecyclerView owned by this activity. The current
            // adapter is handed over so getMenuAdapter can read its selectedPos, which is then
            // mapped onto the new list.
            binding.drawerRecycler?.let { recycler ->
                // replace with an adapter that has a selected item and loads its games
                recycler.adapter = getMenuAdapter(recycler.adapter as? MenuAdapter, menuModel)
            }
        } else {
            (supportFragmentManager.findFragmentById(R.id.menuFragmentContainer))?.onResume()
        }
    }

    fun clickSound() {
        // A tap made while the sound is still playing is ignored rather than restarting it, so
        // quick taps give one click.
        if (!clickSoundMediaPlayer.isPlaying) {
            clickSoundMediaPlayer.start()
        }
    }

    /**
     * With the drawer open, back first pops nested info pages one at a time, and closes the drawer
     * only at depth 0. With the drawer closed, a phone whose stack holds just the "menu" entry
     * (count 1) finishes the activity.
     */
    override fun onBackPressed() {
        clickSound()
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            if (menuDepth == 0) {
                binding.drawerLayout.closeDrawer(GravityCompat.START)
            } else {
                supportFragmentManager.popBackStack()
                menuDepth--
            }
        } else {
            if (supportFragmentManager.backStackEntryCount > 1) {
                supportFragmentManager.popBackStack()
            } else {
                finishAfterTransition()
            }
        }
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

    }

    override fun onDrawerOpened(drawerView: View) {

    }

    override fun onDrawerClosed(drawerView: View) {
        // Flag 0 keeps the "menu" entry and pops every "menu-deep" page above it, so the drawer
        // reopens at its root. The depth counter is reset to match.
        supportFragmentManager.popBackStack("menu", 0)
        menuDepth = 0
    }

    override fun onDrawerStateChanged(newState: Int) {

    }

    /**
     * Positions are matched against InfoMenuFragment constants. About and Find push subpages
     * inside the drawer. Rate, Share and Contact go through MainApplication, and Privacy, Terms
     * and Attributions start activities. Any other position does nothing.
     */
    override fun onInfoItemClick(position: Int) {
        when (position) {
            InfoMenuFragment.MENU_ABOUT -> {
                AnalyticsManager.logEvent(AnalyticsManager.EVENT_MENU_ABOUT_APP_TAPPED)
                addMenuFragment(InfoMenuMultilineFragment())
            }
            InfoMenuFragment.MENU_FIND -> {
                AnalyticsManager.logEvent(AnalyticsManager.EVENT_MENU_CANT_FIND_GAME_TAPPED)
                addMenuFragment(InfoMenuGamesFragment())
            }
            InfoMenuFragment.MENU_RATE -> {
                AnalyticsManager.logEvent(AnalyticsManager.EVENT_MENU_RATE_APP_TAPPED)
                MainApplication.launchRateIntent()
            }
            InfoMenuFragment.MENU_SHARE -> {
                AnalyticsManager.logEvent(AnalyticsManager.EVENT_MENU_SHARE_APP_TAPPED)
                MainApplication.launchShareIntent()
            }
            InfoMenuFragment.MENU_CONTACT -> {
                AnalyticsManager.logEvent(AnalyticsManager.EVENT_MENU_CONTACT_US_TAPPED)
                MainApplication.launchSendEmailIntent()
            }
            InfoMenuFragment.MENU_PRIVACY -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://mobile.example/app-privacy-policy"))
                startActivity(intent)
                AnalyticsManager.logEvent(AnalyticsManager.EVENT_MENU_PRIVACY_TAPPED)
            }
            InfoMenuFragment.MENU_TERMS -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://mobile.example/app-terms-of-use"))
                startActivity(intent)
                AnalyticsManager.logEvent(AnalyticsManager.EVENT_MENU_TERMS_TAPPED)
            }
            InfoMenuFragment.MENU_ATTRIBUTIONS -> {
                startActivity(Intent(MainApplication.context, OssLicensesMenuActivity::class.java))
                AnalyticsManager.logEvent(AnalyticsManager.EVENT_MENU_ATTRIBUTIONS_TAPPED)
            }
        }
    }

    /**
     * INFORMATION entries push the info menu inside the drawer. Any other entry loads its page
     * into the games fragment, then closes the drawer if it is open.
     */
    override fun onItemClick(item: MenuModelIdiomAware) {
        clickSound()
        if (item.content_type == MenuContentType.INFORMATION) {
            addMenuFragment(InfoMenuFragment())
        } else {
            setupGamesFragment(item)
            if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                binding.drawerLayout.closeDrawer(GravityCompat.START)
            }
        }
    }

    /**
     * The four animations cover enter, exit, pop enter and pop exit, so going back slides the
     * pages the opposite way. The counter is raised here so that onBackPressed knows how many
     * pages it can pop.
     */
    private fun addMenuFragment(mf: Fragment) {
        menuDepth++
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction().setCustomAnimations(R.anim.from_right, R.anim.to_left, R.anim.from_left, R.anim.to_right)
        transaction.addToBackStack("menu-deep").replace(R.id.menuFragmentContainer, mf).commit()
    }

    /**
     * Logs the chosen filter, asks the configuration manager for that option's page, and passes
     * both to gamesFragment. Only getMenuAdapter passes force as true.
     */
    private fun setupGamesFragment(menuOption: MenuModelIdiomAware, force: Boolean = false) {
        AnalyticsManager.logFilter(menuOption)
        val page = MainApplication.configurationManager.dataSource(menuOption)
        gamesFragment.setDataSource(menuOption, page, force)
    }

    override fun navigateToGame(gameModel: GameModelIdiomAware) {
        clickSound()
        MainApplication.configurationManager.trackGameLaunch(gameModel)

        // GameplayActivity starts only when AdManager invokes this callback, using the boolean
        // that AdManager supplies.
        adManager.displayInterstitialIfNeeded { shouldShowWithNewPlaySession ->
            GameplayActivity.start(this, gameModel, shouldShowWithNewPlaySession)
        }
    }

    override fun navigateToDetailsPager(gameModel: GameModelIdiomAware, page: Page) {
        clickSound()
        val detailsFragment = GameDetailFragment()
        // The instructions are looked up from the page the caller passes, not from the game model.
        // The sheet is then shown with an empty tag.
        detailsFragment.instructions = MainApplication.configurationManager.instructionsDataSource(page)
        detailsFragment.gameModelIdiomAware = gameModel
        detailsFragment.show(supportFragmentManager, "")
    }

    /**
     * Debug actions, each confirmed by a short toast. Each refresh option first points the manager
     * at one environment's URL, then starts an update from the server.
     */
    override fun debugMenuOption(itemId: Int) {
        val manager = MainApplication.configurationManager
        when (itemId) {
            R.id.resetWelcome -> {
                preferences.edit().remove(getString(R.string.first_start)).apply()
                val text = "Reset welcome completed"
                val toast = Toast.makeText(this, text, Toast.LENGTH_SHORT)
                toast.show()
            }
            R.id.resetCache -> {
                // WebView's cache is shared across the app, so clearing it through a temporary
                // WebView with true also removes the cached files on disk.
                WebView(this).clearCache(true)
                val text = "Reset cache completed"
                val toast = Toast.makeText(this, text, Toast.LENGTH_SHORT)
                toast.show()
            }
            R.id.refreshDev -> {
                manager.setServerUrl(ConfigurationManager.DEV_UPDATE_URL)
                manager.updateFromServer()
                val text = "Refresh from dev started"
                val toast = Toast.makeText(this, text, Toast.LENGTH_SHORT)
                toast.show()
            }
            R.id.refreshProd -> {
                manager.setServerUrl(ConfigurationManager.PROD_UPDATE_URL)
                manager.updateFromServer()
                val text = "Refresh from prod started"
                val toast = Toast.makeText(this, text, Toast.LENGTH_SHORT)
                toast.show()
            }
            R.id.refreshStage -> {
                manager.setServerUrl(ConfigurationManager.STAGING_UPDATE_URL)
                manager.updateFromServer()
                val text = "Refresh from stage started"
                val toast = Toast.makeText(this, text, Toast.LENGTH_SHORT)
                toast.show()
            }
            R.id.showRate -> {
                showRateDialog()
                val text = "Show rate dialog"
                val toast = Toast.makeText(this, text, Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }

    override fun seeAllPopular() {
        val value = MainApplication.configurationManager.menu.value
        // Nothing happens if the menu has no value yet or has no POPULAR_GAMES entry. Otherwise
        // that entry is loaded, and its index in the list is posted on the EventBus.
        value?.firstOrNull { it.content_type == MenuContentType.POPULAR_GAMES }?.let { menu ->
            setupGamesFragment(menu)
            clickSound()
            EventBus.getDefault().post(MenuInvalidatedEvent(value.indexOf(menu)))
        }
    }
    
    /**
     * Only opening through the button is logged; closing is not.
     */
    override fun toggleMenu() {
        clickSound()
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            binding.drawerLayout.openDrawer(GravityCompat.START)
            AnalyticsManager.logMenuOpenViaButton()
        }
    }

    override fun showInfoPopupWindow(view: View) {
        InfoDialogFragment().show(supportFragmentManager, null)
    }

    /**
     * The dialog variable starts as null and is filled in after the builder runs, because the
     * button listeners are set before the dialog exists. Yes records a rating and opens the rate
     * intent, No only dismisses, and Not now calls remindLater.
     */
    private fun showRateDialog() {
        rateManager.incrementUseCount()

        var dialog : AlertDialog? = null
        val binding: AlertRateBinding = AlertRateBinding.inflate(LayoutInflater.from(this))
        binding.yes.setOnClickListener {
            rateManager.rate()
            dialog?.cancel()
            MainApplication.launchRateIntent()
        }
        binding.no.setOnClickListener {
            dialog?.cancel()
        }
        binding.notNow.setOnClickListener {
            rateManager.remindLater()
            dialog?.cancel()
        }

        dialog = AlertDialog.Builder(this)
            .setView(binding.root)
            .create()

        dialog?.show()

        // The size is set after show() so that the window's default layout does not override it.
        val width = resources.getDimensionPixelSize(R.dimen.dialog_width)
        val height = resources.getDimensionPixelSize(R.dimen.dialog_3_button_height)
        dialog?.window?.setLayout(width, height)
    }

    /**
     * Example: the old adapter had a "Popular" entry selected at index 2, and the new list holds
     * it at index 0. The new adapter then gets selectedPos 0, and that entry is force-loaded into
     * gamesFragment.
     */
    override fun getMenuAdapter(oldMenuAdapter: MenuAdapter?, menuModel: List<MenuModelIdiomAware>): MenuAdapter {
        var definiteFirstItem: MenuModelIdiomAware = menuModel.first()
        if (oldMenuAdapter != null) {
            // The old adapter's selection is carried over by matching content type and menu name
            // rather than by index, so the same entry stays selected when a refreshed menu list
            // reorders or replaces its items. If no entry matches, the first entry is selected; an
            // empty list throws at the line above.
            val selectedItem = oldMenuAdapter.items[oldMenuAdapter.selectedPos]
            definiteFirstItem = menuModel.firstOrNull  {
                it.content_type == selectedItem.content_type && it.name_menu == selectedItem.name_menu
            } ?: definiteFirstItem
        }
        // definiteFirstItem always comes from menuModel, so indexOf finds it rather than returning
        // -1.
        val definitePos = menuModel.indexOf(definiteFirstItem)
        setupGamesFragment(definiteFirstItem, true)
        val adapter = MenuAdapter(menuModel, this, this)
        adapter.selectedPos = definitePos
        return adapter
    }

    override fun onInternetLost() {
        // no op
    }

    override fun onInternetReconnect() {
        // The interstitial is requested again only on reconnect; losing the connection does
        // nothing.
        adManager.requestInterstitial()
    }

    override fun onResume() {
        super.onResume()
        // Resume and pause are forwarded to AdManager after the superclass call.
        adManager.handleResume()
    }

    override fun onPause() {
        super.onPause()
        adManager.handlePause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the click sound player; clickSound must not run after this.
        clickSoundMediaPlayer.release()
    }
}
