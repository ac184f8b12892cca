/*
 * Hosts a web-based mini game, feeding the base gameplay activity its layout, URL and name from a
 * MiniAppGame passed in the launching intent. The page calls onNextLevelClicked through the
 * androidApp JavaScript bridge. Each call is counted by the AdDisplayRule, and the next level is
 * either started at once or only after AdManager's interstitial callback. isShowingAd links that
 * path to shouldPauseWebview, which reports false while an ad is up. In onCreate, the model, rule
 * and ad manager are set before the base onCreate runs.
 */
package com.pelrerex.coolmath.miniapps

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout

import com.pelrerex.coolmath.AdManager
import com.pelrerex.coolmath.BaseGameplayActivity
import com.pelrerex.coolmath.MainApplication
import com.pelrerex.coolmath.databinding.ActivityMiniAppsGamePlayBinding
import com.pelrerex.coolmath.extensions.hideSystemUI
import com.pelrerex.coolmath.miniapps.infomenu.MiniAppsInfoDialogFragment
import com.pelrerex.coolmath.miniapps.infomenu.MiniAppsInfoMenuActivity
import com.pelrerex.coolmath.miniapps.model.MiniAppGame
import com.pelrerex.coolmath.utils.AnalyticsManager

class MiniAppsGamePlayActivity : BaseGameplayActivity() {

    /**
     * Assigned only inside the gameContentView getter.
     */
    lateinit var binding: ActivityMiniAppsGamePlayBinding
    lateinit var miniAppGameModel: MiniAppGame
    lateinit var adDisplayRule: AdDisplayRule
    lateinit var adManager: AdManager

    /**
     * True from the interstitial request until its callback runs.
     */
    var isShowingAd = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The typed getParcelable overload exists only from API 33, so older devices use the
        // deprecated untyped one.
        fun getParcelableData(intent: Intent?): MiniAppGame? {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent?.extras?.getParcelable(
                    PARAM_GAME_MODEL_KEY,
                    MiniAppGame::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                intent?.extras?.getParcelable(PARAM_GAME_MODEL_KEY)
            }
        }

        // A launch without the extra, for example one that bypasses start, fails here rather than
        // later on an uninitialised field.
        miniAppGameModel = getParcelableData(intent)
            ?: throw RuntimeException("PARAM_GAME_MODEL_KEY should not be null")

        // This is always HangmanAdsDisplayRules, whose count lives in memory, so pacing restarts
        // with each new activity instance.
        adDisplayRule = AdDisplayRule.getInstance(this)

        adManager = AdManager(this)

        // Base onCreate is expected to read gameContentView, which sets binding; binding is
        // used only after this line.
        super.onCreate(savedInstanceState)

        // Safe only after super.onCreate, because binding is created during it.
        setSupportActionBar(binding.toolbar)
        binding.toolbarTitle.text = miniAppGameModel.name
        supportActionBar?.let {
            // The plain title is hidden because toolbarTitle shows the game name instead.
            it.setDisplayShowTitleEnabled(false)
            it.setHomeButtonEnabled(false)
        }

        binding.btnInfo.setOnClickListener {
            // Tablets show the info as a dialog over the game, while phones open a separate
            // activity.
            if (MainApplication.isTablet()) {
                MiniAppsInfoDialogFragment().apply {
                    show(miniAppGameModel, supportFragmentManager, "info")
                }
            } else {
                MiniAppsInfoMenuActivity.start(this, miniAppGameModel)
            }
        }

        binding.offlineWidget.setOnCloseAppClick {
            finish()
        }

        // Back closes the game immediately and never steps back through the webview's history.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }

    override fun onResume() {
        super.onResume()

        hideSystemUI(this)



        adManager.handleResume()
    }

    override fun onPause() {
        super.onPause()

        adManager.handlePause()
    }

    override fun shouldPauseWebview() = !isShowingAd

    /**
     * WebView calls bridge methods on its own background thread, so the work is posted to the UI
     * thread, where the webview and the ad must be touched.
     */
    @JavascriptInterface
    fun onNextLevelClicked() {
        Log.i("JS", "next level clicked")

        runOnUiThread {
            // The action is tracked before the check. With the Hangman threshold of 4, calls 1–3
            // proceed directly, call 4 reaches 4 and shows an ad, and call 5 resets the count and
            // stores 1.
            adDisplayRule.trackGameAction()

            if (adDisplayRule.shouldDisplayInterstitial()) {
                isShowingAd = true
                // The page is not told to proceed until the ad flow finishes, so the level stays
                // paused during the ad.
                adManager.displayInterstitialIfNeeded {
                    webview.loadUrl("javascript:proceedNextLevel()")
                    isShowingAd = false
                }
            } else {
                webview.loadUrl("javascript:proceedNextLevel()")
            }
        }
    }

    /**
     * Each read inflates a fresh layout and replaces binding, so it must be read once.
     */
    override val gameContentView: ConstraintLayout get() {
        binding = ActivityMiniAppsGamePlayBinding.inflate(LayoutInflater.from(this))
        return binding.root
    }

    override val gameUrl: String get() {
        return miniAppGameModel.game_url
    }

    override val gameName: String get() {
        return miniAppGameModel.name
    }

    override fun analyticsOnDestroy() {
        AnalyticsManager.logGamePlayStop(miniAppGameModel.name)
    }

    override fun setupWebview() {
        super.setupWebview()
        // Only methods marked @JavascriptInterface, here onNextLevelClicked, become callable as
        // androidApp in the page.
        webview.addJavascriptInterface(this, "androidApp")
    }

    override fun trackGamePlay() {
        MainApplication.configurationManager
            .trackGamePlay(miniAppGameModel.gameid)
    }

    /**
     * While loading, the spinner and logo are shown and the webview is hidden but keeps its layout
     * space.
     */
    override fun setLoading(loading: Boolean) {
        binding.loadingIndicator.visibility = if (loading) View.VISIBLE else View.GONE
        webview.visibility = if (loading) View.INVISIBLE else View.VISIBLE
        binding.ivLogo.visibility = if (loading) View.VISIBLE else View.INVISIBLE
    }

    override fun setOfflineError(visible: Boolean) {
        binding.offlineWidget.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onInternetReconnect() {
        setOfflineError(false)
        // A reconnect also asks for a new interstitial, and it reloads the game only if the first
        // load never completed.
        adManager.requestInterstitial()
        if (!gameLoaded) {
            loadGame()
        }
    }

    override fun onInternetLost() {
        setOfflineError(true)
    }

    override fun gameRequiresNetwork(): Boolean {
        return true
    }

    override fun waitForInterstitial(): Boolean {
        return false
    }

    companion object {
        private const val PARAM_GAME_MODEL_KEY = "GameModel"

        fun start(activity: Activity, gameModel: MiniAppGame) {
            val intent = Intent(activity, MiniAppsGamePlayActivity::class.java)
            intent.putExtra(PARAM_GAME_MODEL_KEY, gameModel)
            activity.startActivity(intent)
            // Zero animation resources make the switch into the game instant.
            activity.overridePendingTransition(0, 0)
        }
    }
}
