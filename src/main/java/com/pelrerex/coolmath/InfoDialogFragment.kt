/*
 * Shows a fixed-size info dialog whose pages are stacked by the child fragment manager in
 * popupMenuFragmentContainer. The root InfoMenuFragment reports taps through its listener to
 * onInfoItemClick, which either pushes a sub-page or logs an event and hands off elsewhere.
 * menuDepth follows the child back stack: each push raises it, and the back-key listener lowers it
 * on each pop until only the root is left, when back dismisses the dialog.
 */
package com.pelrerex.coolmath

import android.content.DialogInterface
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

import com.pelrerex.coolmath.utils.AnalyticsManager
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity

class InfoDialogFragment : DialogFragment(), InfoMenuFragment.InfoMenuListener {

    /**
     * Count of pages pushed by addMenuFragment, root included; 0 means nothing has been added yet.
     */
    private var menuDepth = 0
    private lateinit var fragment: InfoMenuFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(true)
        val view: View = inflater.inflate(R.layout.fragment_info_dialog, container, false)
        // The root menu is added once; a dialog restored with its screen gets it back, with the
        // pages above it, from the child back stack, whose entries menuDepth counts again.
        if (savedInstanceState == null) {
            fragment = InfoMenuFragment()
            addMenuFragment(fragment)
        } else {
            fragment = childFragmentManager.getFragment(savedInstanceState, "menu") as InfoMenuFragment
            menuDepth = childFragmentManager.backStackEntryCount
        }
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores a reference to the root menu under the key that onCreateView reads back on
        // restore.
        childFragmentManager.putFragment(outState, "menu", fragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle)
    }

    override fun onResume() {
        super.onResume()
        // Set again on every resume so that the root menu, including an instance restored from
        // state, sends its taps to this dialog.
        fragment.listener = this
        // Set max width and height
        val maxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400f, resources.displayMetrics).toInt()
        // The dp sizes are converted to pixels for the device, e.g. at density 2.0 the window
        // becomes 800 by 1200 px.
        val maxHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 600f, resources.displayMetrics).toInt()
        dialog?.window?.setLayout(maxWidth, maxHeight)
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.setOnKeyListener(onKeyListener)
    }

    override fun onInfoItemClick(position: Int) {
        // Positions that match no constant do nothing; only About and Find push a page, and the
        // rest hand off to MainApplication or startActivity.
        if (position == InfoMenuFragment.MENU_ABOUT) {
            AnalyticsManager.logEvent(AnalyticsManager.EVENT_MENU_ABOUT_APP_TAPPED)
            addMenuFragment(InfoMenuMultilineFragment())
        }
        else if (position == InfoMenuFragment.MENU_FIND) {
            AnalyticsManager.logEvent(AnalyticsManager.EVENT_MENU_CANT_FIND_GAME_TAPPED)
            addMenuFragment(InfoMenuGamesFragment())
        }
        else if (position == InfoMenuFragment.MENU_RATE) {
            AnalyticsManager.logEvent(AnalyticsManager.EVENT_MENU_RATE_APP_TAPPED)
            MainApplication.launchRateIntent()
        }
        else if (position == InfoMenuFragment.MENU_SHARE) {
            AnalyticsManager.logEvent(AnalyticsManager.EVENT_MENU_SHARE_APP_TAPPED)
            MainApplication.launchShareIntent()
        }
        else if (position == InfoMenuFragment.MENU_CONTACT) {
            AnalyticsManager.logEvent(AnalyticsManager.EVENT_MENU_CONTACT_US_TAPPED)
            MainApplication.launchSendEmailIntent()
        }
        else if (position == InfoMenuFragment.MENU_PRIVACY) {
            // The event is logged only after startActivity returns, so a launch that throws
            // records nothing.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://m.arcade.example/app-privacy-policy")))
            AnalyticsManager.logEvent(AnalyticsManager.EVENT_MENU_PRIVACY_TAPPED)
        }
        else if (position == InfoMenuFragment.MENU_TERMS) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://m.arcade.example/app-terms-of-use")))
            AnalyticsManager.logEvent(AnalyticsManager.EVENT_MENU_TERMS_TAPPED)
        }
        else if (position == InfoMenuFragment.MENU_ATTRIBUTIONS) {
            startActivity(Intent(context, OssLicensesMenuActivity::class.java))
            AnalyticsManager.logEvent(AnalyticsManager.EVENT_MENU_ATTRIBUTIONS_TAPPED)
        }
    }

    private fun addMenuFragment(mf: Fragment) {
        childFragmentManager.beginTransaction().setCustomAnimations(
            if (menuDepth == 0) 0 else R.anim.from_right,
            R.anim.to_left,
            R.anim.from_left,
            R.anim.to_right
        ).addToBackStack("menu-deep").replace(R.id.popupMenuFragmentContainer, mf).commit()
        // Raised as soon as the commit is queued; e.g. root then About gives 2, one back gives 1,
        // and the next back dismisses.
        menuDepth++
    }

    private val onKeyListener = object : DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
            if(keyCode == KeyEvent.KEYCODE_BACK) {
                // The matching ACTION_UP is consumed too, so only the down event acts and the
                // dialog's own back handling never runs.
                if(event.action != KeyEvent.ACTION_DOWN) return true
                if(menuDepth > 1) {
                    // One pop goes back one page, so stacked pages are left one back at a time
                    // before a back at the root menu dismisses the dialog.
                    childFragmentManager.popBackStack()
                    menuDepth--
                    return true
                } else {
                    dismiss()
                    return true
                }
            }
            // Keys other than back keep their default handling.
            return false
        }
    }
}
