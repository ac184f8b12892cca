/*
 * Mutable ad counters and a flag, all defaulting to zero or false.
 */
package com.pelrerex.coolmath.models

internal data class AdStatisticsModel(
    var playCount: Int = 0,
    var adImpressionMissedCount: Int = 0,
    var anInterstitialWasShown: Boolean = false
)
