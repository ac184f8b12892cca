/*
 * Paces interstitials with a play count stored in shared preferences, so it survives restarts; an
 * ad is due once three actions are recorded.
 */
package com.pelrerex.coolmath.miniapps

import android.content.SharedPreferences
import android.util.Log

class RetroPingPongDisplayRules(private val preferences: SharedPreferences) : AdDisplayRule {
    override fun shouldDisplayInterstitial(): Boolean {
        // The default of -1 means no ad is due before any action has been stored.
        return preferences.getInt(PLAY_COUNT_KEY, -1) >= getAdDisplayThreshold()
    }

    override fun trackGameAction() {
        var count = preferences.getInt(PLAY_COUNT_KEY, 0)
        // The count wraps, so the action after an ad stores 1 again.
        if (count >= getAdDisplayThreshold()) {
            count = 0
        }
        Log.i("AdDisplayRules", "game action count ${++count}")

        preferences.edit().putInt(PLAY_COUNT_KEY, count).apply()
    }

    override fun getAdDisplayThreshold(): Int = 3

    companion object {
        const val PLAY_COUNT_KEY = "retropingpong_play_count"
    }
}
