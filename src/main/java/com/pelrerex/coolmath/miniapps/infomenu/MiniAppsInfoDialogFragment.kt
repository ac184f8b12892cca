/*
 * Shows the mini-app info menu in a centered, fixed-size dialog and handles navigation inside it.
 * The root MiniAppsInfoMenu and any pages opened from it are child fragments, each added with a
 * back stack entry that menuDepth counts, so the back key can tell a sub-page from the root. On
 * each resume the dialog becomes the menu's listener and turns each tapped position into a pushed
 * page, an intent or an activity launch. Callers use show(game, ...) so that the model is set
 * first.
 */
package com.pelrerex.coolmath.miniapps.infomenu

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.pelrerex.coolmath.InfoMenuMultilineFragment
import com.pelrerex.coolmath.MainApplication
import com.pelrerex.coolmath.R
import com.pelrerex.coolmath.miniapps.model.MiniAppGame
import com.pelrerex.coolmath.utils.AnalyticsManager
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity

class MiniAppsInfoDialogFragment : DialogFragment(),  MiniAppsInfoMenu.InfoMenuListener {
    /**
     * Child back stack entries pushed here, the root menu included: 1 with only the menu showing,
     * 2 with How to Play open.
     */
    private var menuDepth = 0
    /**
     * Set by show(); How to Play does nothing while it is null.
     */
    var gameModel: MiniAppGame? = null
    /**
     * Kept so that onResume can attach the listener and onSaveInstanceState can store it.
     */
    private lateinit var fragment : MiniAppsInfoMenu
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(true)
        val root = inflater.inflate(R.layout.fragment_info_dialog, container, false)

        // The root menu is added once; a dialog restored with its screen gets it back, with the
        // pages above it, from the child back stack, whose entries menuDepth counts again.
        if (savedInstanceState == null) {
            fragment = MiniAppsInfoMenu()
            addMenuFragment(fragment)
        } else {
            fragment = childFragmentManager.getFragment(savedInstanceState, "menu") as MiniAppsInfoMenu
            menuDepth = childFragmentManager.backStackEntryCount
        }

        return root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets onCreateView fetch this same menu after recreation instead of adding another one.
        childFragmentManager.putFragment(outState, "menu", fragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the dialog is built, so this style applies to it.
        setStyle(DialogFragment.STYLE_NO_TITLE,R.style.DialogStyle)
    }

    fun show(miniAppGame: MiniAppGame, manager: FragmentManager, tag: String?) {
        gameModel = miniAppGame
        super.show(manager, tag)
    }

    override fun onResume() {
        super.onResume()
        // Set on each resume because the menu's onAttach only takes a listener from its host
        // activity, not from this parent fragment.
        fragment.listener = this
        // Converts 400 by 600 dp to pixels, for example 800 by 1200 at density 2.0; setLayout then
        // fixes the window at exactly that size.
        val maxWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            400f, resources.displayMetrics
        ).toInt()
        val maxHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            600f, resources.displayMetrics
        ).toInt()
        dialog?.window?.setLayout(maxWidth, maxHeight)
        dialog?.window?.setGravity(Gravity.CENTER)

        dialog?.setOnKeyListener { _, keyCode, keyEvent ->
            // Handle back button key down event
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The up event of the same press is consumed too, so the dialog's own back
                // handling does not also run.
                if (keyEvent.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener true

                // Depth above 1 means a sub-page is showing; popping returns one page, to the root
                // menu unless sub-pages were stacked (a quick double tap).
                if (menuDepth > 1) {
                    childFragmentManager.popBackStack()
                    menuDepth--
                } else {
                    dismiss()
                }
                return@setOnKeyListener true
            }
            false
        }
    }

    private fun addMenuFragment(mf: Fragment) {
        // At depth 0 the root appears without an enter animation; later pages slide in from the
        // right and reverse the slide when popped.
        childFragmentManager.beginTransaction()
            .setCustomAnimations(
                if (menuDepth == 0) 0 else R.anim.from_right,
                R.anim.to_left,
                R.anim.from_left,
                R.anim.to_right
            )
            .addToBackStack("menu-deep")
            .replace(R.id.popupMenuFragmentContainer, mf)
            .commit()
        // Counted when the asynchronous commit is queued, not when the page actually appears.
        menuDepth++
    }

    /**
     * Positions are MiniAppsInfoMenu constants. Only How to Play stays inside the dialog. Every
     * other branch leaves through an intent or an activity and logs an analytics event. Unknown
     * positions do nothing.
     */
    override fun onInfoItemClick(position: Int) {
        if (position == MiniAppsInfoMenu.MENU_HOW_TO_PLAY) {
            gameModel?.run {
                addMenuFragment(InfoMenuMultilineFragment.getInstance("How to Play", this.instructions))
            }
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
            startActivity(Intent(context, OssLicensesMenuActivity::class.java))
            AnalyticsManager.logEvent(AnalyticsManager.EVENT_MENU_ATTRIBUTIONS_TAPPED)
        }
    }
}
