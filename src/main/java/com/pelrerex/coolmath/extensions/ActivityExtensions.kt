/*
 * Uses the androidx compat insets controller on the activity's window, so callers need no
 * API-level checks.
 */
package com.pelrerex.coolmath.extensions

import android.app.Activity
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Immersive full screen: hides the status and navigation bars; a swipe shows them for a moment.
 */
fun hideSystemUI(activity: Activity) {
    val controller = WindowInsetsControllerCompat(activity.window, activity.window.decorView)
    controller.hide(WindowInsetsCompat.Type.systemBars())
    controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
}
