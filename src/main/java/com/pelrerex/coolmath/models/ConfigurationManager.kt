/*
 * Loads the games configuration from SharedPreferences, falling back to the bundled games.json
 * asset, and turns it into menu items and page data sources for the UI. Every lookup goes through
 * gamesMappingCache, which is rebuilt whenever the configuration is replaced, and the menu is
 * republished through LiveData at the same moment. On each lifecycle resume it downloads a fresh
 * configuration on a background thread and persists it. It also records play history, recent
 * searches and background timestamps in SharedPreferences, while ad counters stay in memory only.
 */
package com.pelrerex.coolmath.models

import android.content.SharedPreferences
import android.content.res.AssetManager
import android.util.Log

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.pelrerex.coolmath.MainApplication
import com.pelrerex.coolmath.utils.MapCompat
import com.pelrerex.coolmath.utils.SearchUtils
import com.google.gson.Gson

import java.net.URL
import java.util.Date

import org.jetbrains.anko.doAsync

/**
 * ConfigurationManager is a class that provides model data
 */
class ConfigurationManager(
        private val preferences: SharedPreferences,
        private val assetManager: AssetManager) : DefaultLifecycleObserver {

    private var statistics: StatisticsModel
    /**
     * Never loaded from or written to preferences, so it starts from defaults with every new
     * instance.
     */
    private var adStatistics: AdStatisticsModel
    /**
     * Null only when both the preferences copy and the asset fail to parse; every reader then
     * falls back to empty lists.
     */
    private var configuration: ConfigurationModelIdiomAware?

    private val _menu = MutableLiveData<List<MenuModelIdiomAware>>()
    val menu: LiveData<List<MenuModelIdiomAware>>
        get() = _menu

    /**
     * Keyed by gameid; must be rebuilt together with configuration, since gamesForIds reads only
     * this map.
     */
    private var gamesMappingCache = mapOf<String, GameModelIdiomAware>()

    /**
     * Declared above init, so it is loaded before the init block runs; a missing or malformed
     * stored list yields an empty list.
     */
    private var recentlySearched = getSharedPreferencesList(RECENTLY_SEARCHED_KEY, Array<RecentlySearchedGameModel>::class.java)

    init {
        // read games configuration from SharedPreferences or bundled assets
        configuration = getSharedPreferencesConfiguration() ?: getAssetsConfiguration()

        // when configuration is loaded, build a games mapping cache for retrieval
        configuration?.let { nonNullConfiguration ->
            gamesMappingCache = gamesMappingCache(nonNullConfiguration)
        }

        // read statistics
        statistics = getSharedPreferencesStatistics()

        // initialize adstatistics first with default parameters
        adStatistics = AdStatisticsModel()

        // Runs last so the menu is built from the configuration chosen above.
        updateMenu()
    }

    private fun getSharedPreferencesConfiguration() : ConfigurationModelIdiomAware? {
        // A missing key gives an empty string, which from() must treat as no configuration so the
        // asset fallback is used.
        val json = this.preferences.getString(GAMES_KEY, "") ?: ""
        return ConfigurationModelIdiomAware.from(json)
    }

    private fun getAssetsConfiguration() : ConfigurationModelIdiomAware? {
        val json = try {
            assetManager.open(DEFAULT_ASSET_NAME).bufferedReader().use {
                it.readText()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            // Returns straight out of the function, so a missing or unreadable asset gives null
            // without calling from().
            return null
        }
        return ConfigurationModelIdiomAware.from(json)
    }

    private fun getSharedPreferencesStatistics() : StatisticsModel {
        val json = this.preferences.getString(STATISTICS_KEY, "") ?: ""
        return StatisticsModel.from(json)
    }

    /**
     * Returns a mapping of game.id to GameModelIdiomAware
     */
    private fun gamesMappingCache(configuration: ConfigurationModelIdiomAware) : Map<String, GameModelIdiomAware> {
        // associateBy keeps the last game when two share a gameid.
        return configuration.games.associateBy ( GameModelIdiomAware::gameid )
    }

    /**
     * Replaces the configuration, cache and menu in one step; called from the download thread,
     * which is why updateMenu uses postValue.
     */
    private fun persistGames(newConfigurationModel: ConfigurationModelIdiomAware?) {
        configuration = newConfigurationModel
        configuration?.let { nonNullConfiguration ->
            gamesMappingCache = gamesMappingCache(nonNullConfiguration)
        }

        preferences.edit()?.let { editor ->
            editor.putString(GAMES_KEY, Gson().toJson(newConfigurationModel))
            // commit writes synchronously, which is fine here because the caller already runs off
            // the main thread.
            editor.commit()
        }

        updateMenu()
    }

    private fun <T> getSharedPreferencesList(key: String, type: Class<Array<T>>) : MutableList<T> {
        val json = this.preferences.getString(key, "") ?: ""
        // Covers both an empty string (Gson returns null) and malformed JSON (exception),
        // returning an empty list either way.
        return try { Gson().fromJson(json, type)?.toMutableList() } catch (ex: Exception) { null } ?: mutableListOf()
    }

    private fun persistRecentlySearched() {
        preferences.edit()?.let { editor ->
            editor.putString(RECENTLY_SEARCHED_KEY, Gson().toJson(this.recentlySearched))
            editor.commit()
        }
    }

    private fun persistStatistics() {
        preferences.edit()?.let { editor ->
            editor.putString(STATISTICS_KEY, Gson().toJson(this.statistics))
            editor.commit()
        }
    }

    fun setServerUrl(updateURL: String)
    {
        // apply writes asynchronously, so the new URL is used by the next updateFromServer call.
        preferences.edit().putString(UPDATE_URL_KEY, updateURL).apply()
    }

    private fun getServerUrl() : String {
        // Without a stored value the production URL is used.
        return preferences.getString(UPDATE_URL_KEY, PROD_UPDATE_URL)!!
    }

    fun getDebugMenuServerName() : String {
        val url = getServerUrl()

        // Any URL outside the three constants is also labelled PROD.
        return when(url) {
            DEV_UPDATE_URL -> "DEV"
            STAGING_UPDATE_URL -> "STAGE"
            PROD_UPDATE_URL -> "PROD"
            else -> "PROD"
        }
    }

    /**
     * Returns a list of games for the given game ids. Will filter out any invalid game ids.
     */
    private fun gamesForIds(gameIds: List<String>) : List<GameModelIdiomAware> {
        // Ids without a matching game are dropped, so the result can be shorter than the input but
        // keeps its order.
        return gameIds.mapNotNull {
            gamesMappingCache[it]
        }
    }

    fun updateFromServer()  {
        // Runs the download on a background thread; callers return immediately.
        doAsync {
            val url = getServerUrl()
            Log.i("ConfigurationManager", "updateFromServer() called. url=$url")
            val connection = URL(url).openConnection()
            // Disables the connection cache so each refresh fetches the current file.
            connection.useCaches = false

            val newConfiguration = connection.getInputStream().bufferedReader().use {
                it.readText()
            }.let {
                ConfigurationModelIdiomAware.from(it)
            }

            // If the response does not parse, nothing is persisted and the current configuration
            // stays.
            newConfiguration?.let {
                persistGames(newConfiguration)
            }
        }
    }

    private val popularGames: List<GameModelIdiomAware>
        get() {
            val popularIds = configuration?.lists?.popular ?: listOf()
            return gamesForIds(popularIds)
        }

    private val latestGames: List<GameModelIdiomAware>
        get() {
            val latestIds = configuration?.lists?.latest ?: listOf()
            val latestGames = gamesForIds(latestIds).toMutableList()

            /**
             * The first game with hero == true is moved above all other games.
             */
            val heroGame = latestGames.find { it.hero }
            heroGame?.let {
                latestGames.remove(it)
                latestGames.add(0, it)
            }

            return latestGames
        }

    /**
     * Sorts all games alphabetically by game title.
     */
    private val allGames: List<GameModelIdiomAware>
        get() {
            // Sorting happens on the game models; mapping back to ids and through gamesForIds
            // returns the cached instances, so duplicate ids resolve to the last-registered game.
            val allIds = configuration?.games?.sortedBy(GameModelIdiomAware::name)?.map(GameModelIdiomAware::gameid) ?: listOf()

            return gamesForIds(allIds)
        }

    /**
     * Returns the games listed in the menu category with the given name
     */
    private fun gamesForCategory(categoryId: String): List<GameModelIdiomAware> {
        // first throws when no menu entry has this name; a null configuration or items list gives
        // an empty list.
        val categoryIds = configuration?.menu?.first { it.name_menu == categoryId }?.items ?: listOf()
        return gamesForIds(categoryIds)
    }

    fun trackGameLaunch(game: GameModelIdiomAware) {
        Log.i("Ads", "trackGameLaunch()")

        val gameid = game.gameid
        // Moving the game to the front keeps each id once; e.g. [a, b, c] and launching c gives
        // [c, a, b].
        val index = statistics.recentlyPlayed.indexOf(gameid)
        if (index != -1) {
            statistics.recentlyPlayed.removeAt(index)
        }
        statistics.recentlyPlayed.add(0, gameid)
        // Truncates to the newest ten entries; subList is a view, so it is copied into a new list.
        statistics.recentlyPlayed = statistics.recentlyPlayed.subList(0, Math.min(statistics.recentlyPlayed.size, RECENTLY_PLAYED_GAMES_MAXIMUM_SIZE)).toMutableList()

        // Only the in-memory counter changes; persistStatistics below writes statistics alone.
        adStatistics.playCount = adStatistics.playCount + 1

        persistStatistics()
    }

    val adsAreEnabled: Boolean
        get() {
            return true
        }

    fun trackGamePlay(gameId: String) {
        Log.i("Ads", "trackGamePlay()")

        // Unlike recentlyPlayed, duplicates are kept here so mostPlayed can count plays; the list
        // is capped at the newest 100 entries.
        statistics.gamesPlayed.add(0, gameId)
        statistics.gamesPlayed = statistics.gamesPlayed.subList(0, Math.min(statistics.gamesPlayed.size, GAMES_LAUNCH_HISTORY_MAXIMUM_SIZE)).toMutableList()

        persistStatistics()
    }

    fun trackEnterBackground() {
        Log.i("Ads", "trackEnterBackground()")
        // Stored with the statistics so it survives a restart.
        statistics.enteredBackgroundTimestamp = Date()
        persistStatistics()
    }

    fun trackAdImpression() {
        Log.i("Ads", "trackAdImpression()")

        // An impression resets the missed counter to zero.
        adStatistics.anInterstitialWasShown = true
        adStatistics.adImpressionMissedCount = 0
    }

    fun trackAdImpressionMissed() {
        Log.i("Ads", "trackAdImpressionMissed()")
    }

    val shouldDisplayInterstitial: Boolean
        get() {
            return true
        }

    /**
     * Returns a list of games, sorted by most recently played
     */
    private val recentlyPlayed: List<GameModelIdiomAware>
        get() {
            return gamesForIds(statistics.recentlyPlayed.toList())
        }

    /**
     * Returns a list of games, sorted by most played
     */
    private val mostPlayed: List<GameModelIdiomAware>
        get() {
            // Count of each game id across the play history, e.g. [a, b, a, a] gives a=3, b=1.
            val counts = statistics.gamesPlayed.toList().groupingBy { it }.eachCount()

            // Keeps one entry per play of games with at least three plays that are not already in
            // recentlyPlayed, so both lists never show the same game.
            val frequentPlays = statistics.gamesPlayed.toList()
                    .filter {
                        MapCompat.getOrDefault(counts, it, 0) >= MINIMUM_NUMBER_OF_GAMEPLAYS_FOR_MOST_PLAYED_GAMES_LIST
                    }
                    .filter {
                        !statistics.recentlyPlayed.contains(it)
                    }

            val scores = mutableMapOf<String, Long>()

            // more recent plays (lower index) weigh more; lower scores sort first
            frequentPlays.forEachIndexed { index, gameId ->
                scores[gameId] = MapCompat.getOrDefault(scores, gameId, 0L) + -(100 - index + 100)
            }

            // Each entry adds index - 200 to its game's score, so more plays and more recent plays
            // both lower it; e.g. a at indices 0, 2, 5 scores -593 and sorts before b at 1, 3, 4
            // only if b's total is higher (-592), which it is.
            val sorted = scores.toList().sortedBy { it.second }.map { item -> item.first}
            return gamesForIds(sorted)
        }

    private fun updateMenu()
    {
        val menuItems = configuration?.menu ?: listOf()
        val mutableList = menuItems.toMutableList()

        // On tablets the first INFORMATION entry is dropped from the menu.
        if(MainApplication.isTablet()) {
            mutableList.find { it.content_type == MenuContentType.INFORMATION }?.let { menu ->
                mutableList.remove(menu)
            }
        }

        // postValue is needed because this also runs on the download thread; on that path
        // observers receive the list asynchronously.
        _menu.postValue(mutableList)
    }

    /**
     * Builds the home data source
     */
    private fun homeDataSource(): Page {
        val latestMax = if (MainApplication.isTablet()) MAXIMUM_LATEST_GAMES_COUNT_HOME_SCREEN_TABLET else MAXIMUM_LATEST_GAMES_COUNT_HOME_SCREEN_PHONE
        val latestGames = latestGames.take(latestMax)
        // Games already shown under New Games are left out of Keep Playing.
        val recentGames = recentlyPlayed.filterNot { latestGames.contains(it) }
        val popularGames = popularGames.take(MAXIMUM_POPULAR_GAMES_COUNT_HOME_SCREEN)

        val newGamesSection = PageSection("New Games", latestGames, MainApplication.isTablet(), null)
        val keepPlayingSection = PageSection("Keep Playing", recentGames, false, null)
        val popularSection = PageSection("Popular", popularGames, false, "See All")

        // Keep Playing is omitted when empty; New Games and Popular always appear, even when
        // empty.
        val sections = if (recentGames.count() > 0) listOf(
                newGamesSection,
                keepPlayingSection,
                popularSection
            ) else listOf(
                newGamesSection,
                popularSection
            )

        return Page(MenuContentType.HOME, PageHeader.Logo(), sections, true)
    }

    /**
     * Builds the my games data source
     */
    private fun myGamesDataSource(menuItem: MenuModelIdiomAware): Page {
        val recentlyPlayedCount = recentlyPlayed.count()
        val mostPlayedCount = mostPlayed.count()
        val recentlyPlayedSection = PageSection("RECENTLY PLAYED", recentlyPlayed, false, null)
        val mostPlayedSection = PageSection("MOST PLAYED", mostPlayed, false, null)

        // Only non-empty sections are included, so a user with no history gets a page with no
        // sections.
        val sections = when  {
            recentlyPlayedCount == 0 && mostPlayedCount == 0 -> listOf()
            recentlyPlayedCount == 0 -> listOf(mostPlayedSection)
            mostPlayedCount == 0 -> listOf(recentlyPlayedSection)
            else -> listOf(recentlyPlayedSection, mostPlayedSection)
        }

        // The header shows name_page, or name_menu when that is null.
        return Page(menuItem.content_type, PageHeader.Text(menuItem.name_page ?: menuItem.name_menu), sections, true)
    }

    /**
     * Returns a page data source for a MenuModelIdiomAware model
     */
    fun dataSource(menuItem: MenuModelIdiomAware) : Page? {
        // Each content type picks its own builder; INFORMATION has no page and returns null.
        return when(menuItem.content_type) {
            MenuContentType.HOME -> {
                homeDataSource()
            }
            MenuContentType.MY_GAMES -> {
                myGamesDataSource(menuItem)
            }
            MenuContentType.POPULAR_GAMES -> {
                Page.from(menuItem, PageSection(null, popularGames, false, null), true)
            }
            MenuContentType.ALL_GAMES -> {
                Page.from(menuItem, PageSection(null, allGames, false, null), false)
            }
            MenuContentType.CATEGORY -> {
                Page.from(menuItem, PageSection(null, gamesForCategory(menuItem.name_menu), false, null), true)
            }
            MenuContentType.INFORMATION -> {
                null
            }
        }
    }

    /**
     * Returns instructions data source for given page
     */
    fun instructionsDataSource(page: Page) : Instructions {
        val games = mutableListOf<ColoredGameModelIdiomAware>()

        // Each game gets the color of its position within its own section, so numbering restarts
        // at every section.
        page.sections.forEach { section ->
            val sectionGames = section.items.mapIndexed { index, game ->
                ColoredGameModelIdiomAware(game, section.colorForIndex(index))
            }
            games.addAll(sectionGames)
        }

        // add returns false for an id already seen, so only the first occurrence of each game and
        // its color are kept.
        val seenGameIds = HashSet<String>()
        val mergedGames = games.filter { seenGameIds.add(it.game.gameid) } // filter out any duplicates
        val items = mergedGames.map { it.game }
        // items and colors are parallel lists of equal length, matched by index.
        val colors = mergedGames.map { it.color }

        return Instructions(items, colors)
    }

    /**
     * Returns the games of the configuration that match the query
     */
    fun searchDataSource(query: String) : List<GameModelIdiomAware> {
        // With no configuration, the search runs over an empty list.
        return SearchUtils.filter(configuration?.games ?: listOf(), query)
    }

    fun retrieveRecentlySearchedGames() : List<GameModelIdiomAware> {
        return gamesForIds(recentlySearched.map { it.gameId })
    }

    fun containsRecentlySearchedGame(gameId: String) : Boolean {
        return recentlySearched.any { it.gameId == gameId }
    }

    fun addRecentlySearchedGame(gameId: String) {
        // The newest search comes first and a game is never listed twice.
        recentlySearched.removeAll { it.gameId == gameId }
        // The removal above also lets a repeated search move its game back to the front.
        recentlySearched.add(0, RecentlySearchedGameModel(gameId, Date()))
        persistRecentlySearched()
    }

    fun removeRecentlySearchedGame(gameId: String) {
        recentlySearched.removeAll { it.gameId == gameId }
        persistRecentlySearched()
    }

    fun retrieveFavoriteGames() : List<GameModelIdiomAware> {
        // Read fresh from preferences on every call; nothing in this class writes that key.
        return gamesForIds(getSharedPreferencesList(FAVORITE_GAMES_KEY, Array<FavoriteGameModel>::class.java).map { it.gameId })
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        // Every time the observed owner resumes, a new download is started, with no check for one
        // already running.
        updateFromServer()
    }

    companion object {
        /**
         * Caps applied to the home screen sections and to the stored history lists.
         */
        private const val MAXIMUM_LATEST_GAMES_COUNT_HOME_SCREEN_PHONE = 5
        private const val MAXIMUM_LATEST_GAMES_COUNT_HOME_SCREEN_TABLET = 7
        private const val MAXIMUM_POPULAR_GAMES_COUNT_HOME_SCREEN = 20
        private const val RECENTLY_PLAYED_GAMES_MAXIMUM_SIZE = 10
        private const val GAMES_LAUNCH_HISTORY_MAXIMUM_SIZE = 100

        private const val MINIMUM_NUMBER_OF_GAMEPLAYS_FOR_MOST_PLAYED_GAMES_LIST = 3
        /**
         * SharedPreferences key for games
         */
        private const val GAMES_KEY = "games"

        /**
         * A default games.json file bundled inside the app
         */
        private const val DEFAULT_ASSET_NAME = "games.json"

        /**
         * SharedPreferences key for statistics
         */
        private const val STATISTICS_KEY = "statistics"

        /**
         * SharedPreferences keys for the recently searched and the favorite games
         */
        private const val RECENTLY_SEARCHED_KEY = "recently_searched"
        private const val FAVORITE_GAMES_KEY = "favorite_games"

        /**
         * seconds before launch count is automatically reset
         */
        private const val RESET_PLAY_COUNT_AFTER_SECONDS = 60 * 60

        private const val UPDATE_URL_KEY = "UPDATE_URL_KEY"
        /**
         * The debug label in getDebugMenuServerName depends on these exact strings matching what
         * setServerUrl stored.
         */
        val PROD_UPDATE_URL = "https://www.arcade.example/app/android/production-v2.json"
        val STAGING_UPDATE_URL = "https://www.arcade.example/app/android/staging-v2.json"
        val DEV_UPDATE_URL = "https://stage.arcade.example/app/android/production-v2.json"
    }
}
