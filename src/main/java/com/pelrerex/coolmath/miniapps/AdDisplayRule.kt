/*
 * Defines how interstitial ads are paced: callers record each game action, then ask whether an ad
 * is due, and getInstance always supplies the Hangman rule.
 */
package com.pelrerex.coolmath.miniapps

import android.content.Context
import android.preference.PreferenceManager

interface AdDisplayRule {
    fun shouldDisplayInterstitial(): Boolean
    fun trackGameAction()

    companion object {
        fun getInstance(context: Context): AdDisplayRule {
            return HangmanAdsDisplayRules(PreferenceManager.getDefaultSharedPreferences(context))
        }
    }

    fun getAdDisplayThreshold(): Int
}
