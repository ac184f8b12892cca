package com.pelrerex.coolmath.miniapps

import android.content.SharedPreferences
import android.util.Log

class HangmanAdsDisplayRules(private val preferences: SharedPreferences) : AdDisplayRule {
    /**
     * Starts at 0 so the first tracked action logs 1; the count lives only in memory and resets
     * with the instance.
     */
    private var count = 0

    override fun shouldDisplayInterstitial(): Boolean {
        return count >= getAdDisplayThreshold()
    }

    override fun trackGameAction() {
        // Once the threshold was reached, the next action starts a new cycle: with threshold 4,
        // actions 4, 8, 12 show an ad.
        if (count >= getAdDisplayThreshold()) {
            count = 0
        }

        Log.i("AdDisplayRules", "game action count ${++count}")
    }

    override fun getAdDisplayThreshold() = 4
}
