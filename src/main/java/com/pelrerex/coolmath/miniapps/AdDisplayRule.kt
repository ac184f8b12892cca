package com.pelrerex.coolmath.miniapps

import android.content.Context

interface AdDisplayRule {
    fun shouldDisplayInterstitial(): Boolean
    fun trackGameAction()

    companion object {
        fun getInstance(context: Context): AdDisplayRule {
            // Always throws, so any caller reaching this fails until a concrete rule is returned.
            throw Exception("not implemented yet")
        }
    }

    fun getAdDisplayThreshold(): Int
}
