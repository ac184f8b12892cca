/*
 * Parses stored play statistics from JSON, using an empty model whenever Gson throws.
 */
package com.pelrerex.coolmath.models

import com.google.gson.Gson
import java.util.Date

/**
 * Fields are var and lists mutable so callers can update statistics in place.
 */
internal data class StatisticsModel(var recentlyPlayed: MutableList<String>, var gamesPlayed: MutableList<String>, var enteredBackgroundTimestamp: Date?) {
    companion object {
        fun from(string: String): StatisticsModel {
            return try {
                Gson().fromJson(string, StatisticsModel::class.java)
            } catch (ex: Exception) {
                StatisticsModel(mutableListOf(), mutableListOf(), null)
            }
        }
    }
}
