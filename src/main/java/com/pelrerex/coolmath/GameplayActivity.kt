/*
 * Runs a single game in the base gameplay screen, taking its URL, name, network needs and
 * analytics from a GameModelIdiomAware in the launching intent. start puts the model and an
 * interstitial flag into the intent. onCreate reads the model back before the base class runs, and
 * waitForInterstitial reads the flag later. The base class drives the screen through setLoading,
 * setOfflineError and the internet callbacks, which switch the bound views against webview.
 */
package com.pelrerex.coolmath

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.pelrerex.coolmath.databinding.ActivityGameplayBinding
import com.pelrerex.coolmath.models.GameModelIdiomAware
import com.pelrerex.coolmath.utils.AnalyticsManager
import com.google.android.material.snackbar.Snackbar

class GameplayActivity : BaseGameplayActivity() {
    lateinit var binding: ActivityGameplayBinding

    /**
     * Each read inflates a fresh layout and replaces binding, so binding stays unset until this
     * getter has run once, and the visibility methods below act on the views from the latest read.
     */
    override val gameContentView: RelativeLayout get() {
        binding = ActivityGameplayBinding.inflate(LayoutInflater.from(this))
        return binding.root
    }

    override val gameUrl: String get() {
        return gameModel.game_url
    }

    override val gameName: String get() {
        return gameModel.name
    }

    override fun gameRequiresNetwork(): Boolean {
        return gameModel.requires_network
    }

    override fun analyticsOnDestroy() {
        AnalyticsManager.logGamePlayStop(gameModel.name)
    }

    lateinit var gameModel: GameModelIdiomAware

    /**
     * The game model must be read before super.onCreate, because the base class may read
     * gameUrl or gameName during its own setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // From API 33 the typed getParcelable is used, and a missing model reaches the throw
        // below; on older versions a missing extras bundle or model fails earlier, with a
        // NullPointerException from the non-null assertions.
        val model: GameModelIdiomAware? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.extras?.getParcelable(PARAM_GAME_MODEL_KEY, GameModelIdiomAware::class.java)
        } else intent.extras!!.getParcelable<GameModelIdiomAware>(PARAM_GAME_MODEL_KEY)!!

        model?.let { gameModelNonNull ->
            gameModel = gameModelNonNull
        } ?: run {
            throw RuntimeException("PARAM_GAME_MODEL_KEY should not be null")
        }

        super.onCreate(savedInstanceState)
    }

    override fun trackGamePlay() {
        MainApplication.configurationManager.trackGamePlay(gameModel.gameid)
    }

    override fun waitForInterstitial(): Boolean {
        // A missing extras bundle or key gives false, the same default that start uses.
        return intent?.extras?.getBoolean(PARAM_WAIT_FOR_INTERSTITIAL, false) ?: false
    }

    override fun setLoading(loading: Boolean) {
        val loadingVisibility = if (loading) View.VISIBLE else View.GONE
        // INVISIBLE keeps the webview's layout space while loading; e.g. loading true makes the
        // indicator and text VISIBLE and the webview INVISIBLE, and false makes them GONE and the
        // webview VISIBLE.
        val webVisibility = if (loading) View.INVISIBLE else View.VISIBLE
        binding.loadingIndicator.visibility = loadingVisibility
        binding.loadingText.visibility = loadingVisibility
        webview.visibility = webVisibility
    }

    override fun setOfflineError(visible: Boolean) {
        val offlineVisibility = if (visible) View.VISIBLE else View.GONE
        val webVisibility = if (visible) View.INVISIBLE else View.VISIBLE
        binding.offlineText.visibility = offlineVisibility
        binding.offlineTextDetail.visibility = offlineVisibility
        webview.visibility = webVisibility
    }

    override fun onInternetLost() {
        makeOfflineSnackBar()
    }

    override fun onInternetReconnect() {
        // NOP
    }

    override fun shouldPauseWebview(): Boolean {
        return true
    }

    private fun makeOfflineSnackBar() {
        val snackbar = Snackbar.make(findViewById(R.id.gameContainer), getString(R.string.offline_snack), Snackbar.LENGTH_LONG)
        val view = snackbar.view
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.snackbarError))
        snackbar.setTextColor(ContextCompat.getColor(snackbar.context, R.color.textWhite))
        snackbar.show()
    }

    companion object {
        const val PARAM_GAME_MODEL_KEY = "GameModel"
        const val PARAM_WAIT_FOR_INTERSTITIAL = "wait_for_interstitial"

        fun start(
            activity: Activity,
            gameModel: GameModelIdiomAware,
            waitForInterstitial: Boolean = false
        ) {
            val intent = Intent(activity, GameplayActivity::class.java)
            intent.putExtra(PARAM_GAME_MODEL_KEY, gameModel)
            intent.putExtra(PARAM_WAIT_FOR_INTERSTITIAL, waitForInterstitial)
            activity.startActivity(intent)
        }
    }
}
