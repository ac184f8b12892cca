/*
 * Shows the mini-app info menu as a full activity, with the same actions as the dialog version.
 * start() passes the game as a parcelable extra, which onCreate requires. The root menu is then
 * placed in the container, and pages opened from it are pushed on the support back stack while
 * menuDepth counts them. Each back press plays a click and then either pops one page or, once only
 * the menu remains, finishes with a slide animation.
 */
package com.pelrerex.coolmath.miniapps.infomenu

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.pelrerex.coolmath.InfoMenuMultilineFragment
import com.pelrerex.coolmath.MainApplication
import com.pelrerex.coolmath.R
import com.pelrerex.coolmath.miniapps.model.MiniAppGame
import com.pelrerex.coolmath.utils.AnalyticsManager
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity

class MiniAppsInfoMenuActivity : AppCompatActivity(), MiniAppsInfoMenu.InfoMenuListener {

    private val menuFragment = MiniAppsInfoMenu()
    /**
     * Counts pages pushed above the root menu; the root itself is not counted, so 0 means the menu
     * is showing.
     */
    var menuDepth = 0
    lateinit var miniAppGameModel: MiniAppGame
    lateinit var clickSoundMediaPlayer: MediaPlayer

    companion object {
        private const val PARAM_GAME_MODEL_KEY = "GameModel"

        /**
         * Supplies the required extra; the new screen slides in from the left while the caller
         * exits to the right.
         */
        fun start(activity: Activity, gameModel: MiniAppGame)  {
            val intent = Intent(activity, MiniAppsInfoMenuActivity::class.java)
            intent.putExtra(PARAM_GAME_MODEL_KEY, gameModel)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.from_left, R.anim.to_right)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate. Without the extra the activity throws. The API 33 overload
        // is used where it exists and the deprecated one below it.
        miniAppGameModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.extras?.getParcelable(PARAM_GAME_MODEL_KEY, MiniAppGame::class.java) ?: throw RuntimeException("PARAM_GAME_MODEL_KEY should not be null")
        } else {
            @Suppress("DEPRECATION")
            intent.extras?.getParcelable<MiniAppGame>(PARAM_GAME_MODEL_KEY) ?: throw RuntimeException("PARAM_GAME_MODEL_KEY should not be null")
        }
        // One player for the click sound, created per activity and released in onDestroy.
        clickSoundMediaPlayer = MediaPlayer.create(this, R.raw.click)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mini_apps_info_menu)

        // Start with menu
        replaceMenu(menuFragment)
    }
    /**
     * Adds the root menu with a back stack entry but leaves menuDepth at 0.
     */
    private fun replaceMenu(mf: Fragment) {
        supportFragmentManager.beginTransaction()
            .addToBackStack("menu")
            .replace(R.id.menuContainer, mf)
            .commit()
    }

    override fun onBackPressed() {
        clickSound()

        // Example: opening How to Play from the menu gives depth 1. The first back press pops to
        // the menu and sets depth to 0. The second finishes with the reverse slide, so the root's
        // own back stack entry is never popped here.
        if (menuDepth == 0) {
            finishAfterTransition()
            overridePendingTransition(R.anim.from_right, R.anim.to_left)
        } else {
            supportFragmentManager.popBackStack()
            menuDepth--
        }
    }

    /**
     * Same mapping as in the dialog. How to Play needs no null check, because onCreate throws if
     * the model is missing.
     */
    override fun onInfoItemClick(position: Int) {
        if (position == MiniAppsInfoMenu.MENU_HOW_TO_PLAY) {
            addMenuFragment(InfoMenuMultilineFragment.getInstance("How to Play", miniAppGameModel.instructions))
        } else if (position == MiniAppsInfoMenu.MENU_RATE) {
            AnalyticsManager.logEvent(AnalyticsManager.EVENT_MENU_RATE_APP_TAPPED)
            MainApplication.launchRateIntent()
        } else if (position == MiniAppsInfoMenu.MENU_SHARE) {
            AnalyticsManager.logEvent(AnalyticsManager.EVENT_MENU_SHARE_APP_TAPPED)
            MainApplication.launchShareIntent()
        } else if (position == MiniAppsInfoMenu.MENU_CONTACT) {
            AnalyticsManager.logEvent(AnalyticsManager.EVENT_MENU_CONTACT_US_TAPPED)
            MainApplication.launchSendEmailIntent()
        } else if (position == MiniAppsInfoMenu.MENU_PRIVACY) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://m.arcade-portal.example/app-privacy-policy")
                )
            )
            AnalyticsManager.logEvent(AnalyticsManager.EVENT_MENU_PRIVACY_TAPPED)
        } else if (position == MiniAppsInfoMenu.MENU_TERMS) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://m.arcade-portal.example/app-terms-of-use")
                )
            )
            AnalyticsManager.logEvent(AnalyticsManager.EVENT_MENU_TERMS_TAPPED)
        } else if (position == MiniAppsInfoMenu.MENU_ATTRIBUTIONS) {
            startActivity(Intent(this, OssLicensesMenuActivity::class.java))
            AnalyticsManager.logEvent(AnalyticsManager.EVENT_MENU_ATTRIBUTIONS_TAPPED)
        }
    }

    private fun addMenuFragment(mf: Fragment) {
        // Counted before the commit, which runs asynchronously.
        menuDepth++
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.from_right,
                R.anim.to_left,
                R.anim.from_left,
                R.anim.to_right
            )
            .addToBackStack("menu-deep")
            .replace(R.id.menuContainer, mf)
            .commit()
    }

    fun clickSound() {
        // A press made while a click is still playing stays silent rather than restarting the
        // sound.
        if (!clickSoundMediaPlayer.isPlaying) {
            clickSoundMediaPlayer.start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        clickSoundMediaPlayer.release()
    }
}
