/*
 * Decides when to prompt for a rating from values kept in the given SharedPreferences.
 * incrementUseCount counts uses and resets every field on a new version, and
 * ratingConditionsHaveBeenMet reads those values together with the network state. declineToRate,
 * rate and remindLater store the user's answer. All writes share one editor, so a staged value is
 * saved by the next apply from any method.
 */
package com.pelrerex.coolmath

import android.content.SharedPreferences
import android.text.format.DateUtils

class RatingManager(private val preferences: SharedPreferences) {

	companion object {
		private const val CURRENT_VERSION_KEY = "CURRENT_VERSION_KEY"
		private const val USE_COUNT_KEY = "RATING_USE_COUNT"
		private const val FIRST_USE_DATE_KEY = "RATING_FIRST_USE_DATE_KEY"
		private const val RATED_CURRENT_VERSION_KEY = "RATED_CURRENT_VERSION_KEY"
		private const val DECLINED_TO_RATE_KEY = "DECLINED_TO_RATE_KEY"
		private const val REMINDER_REQUEST_DATE_KEY = "REMINDER_REQUEST_DATE_KEY"
		private const val USES_UNTIL_PROMPT = 3
		private const val DAYS_UNTIL_PROMPT = 1
		private const val TIME_BEFORE_REMINDING = 2
	}

	private val editor: SharedPreferences.Editor

	init {
		editor = preferences.edit()
	}

	fun ratingConditionsHaveBeenMet(): Boolean {
		// Zero means no date is stored. The current time is then staged on the shared editor but
		// is saved only by a later apply.
		var firstUseDate = preferences.getLong(FIRST_USE_DATE_KEY, 0)
		if (firstUseDate == 0L) {
			firstUseDate = System.currentTimeMillis()
			editor.putLong(FIRST_USE_DATE_KEY, firstUseDate)
		}

		// With DAYS_UNTIL_PROMPT at 1, the gap must reach 86,400,000 ms, so a first use recorded
		// just now always fails here.
		if (System.currentTimeMillis() - firstUseDate < DateUtils.DAY_IN_MILLIS * DAYS_UNTIL_PROMPT) {
			return false
		}

		if (preferences.getInt(USE_COUNT_KEY, 0) < USES_UNTIL_PROMPT) {
			return false
		}

		// A missing or reset reminder date reads as 0, so the gap is the whole current epoch time
		// and passes. After remindLater, the gap must reach 172,800,000 ms (two days).
		if (System.currentTimeMillis() - preferences.getLong(REMINDER_REQUEST_DATE_KEY, 0) < DateUtils.DAY_IN_MILLIS * TIME_BEFORE_REMINDING) {
			return false
		}

		if (!MainApplication.isConnectedToNetwork()) {
			return false
		}

		if (preferences.getBoolean(DECLINED_TO_RATE_KEY, false)) {
			return false
		}

		return if (preferences.getBoolean(RATED_CURRENT_VERSION_KEY, false)) {
			false
		} else true
	}

	fun declineToRate() {
		editor.putBoolean(DECLINED_TO_RATE_KEY, true)
		editor.apply()
	}


	fun rate() {
		editor.putBoolean(RATED_CURRENT_VERSION_KEY, true)
		editor.apply()
	}

	fun remindLater() {
		editor.putLong(REMINDER_REQUEST_DATE_KEY, System.currentTimeMillis())
		editor.apply()
	}

	fun incrementUseCount() {
		val currentVersion = preferences.getString(CURRENT_VERSION_KEY, "")

		// A stored version that differs from this one, including none at all, resets every
		// rating field so each version counts afresh.
		if (currentVersion == BuildConfig.VERSION_NAME) {
			val useCount = preferences.getInt(USE_COUNT_KEY, 0) + 1
			editor.putInt(USE_COUNT_KEY, useCount)

		} else {
			// reset preferences if app has been upgraded
			editor.putString(CURRENT_VERSION_KEY, BuildConfig.VERSION_NAME)
			editor.putLong(FIRST_USE_DATE_KEY, System.currentTimeMillis())
			// Starting at 1 means two more calls in this version are needed to reach
			// USES_UNTIL_PROMPT of 3.
			editor.putInt(USE_COUNT_KEY, 1)
			editor.putBoolean(RATED_CURRENT_VERSION_KEY, false)
			editor.putBoolean(DECLINED_TO_RATE_KEY, false)
			editor.putLong(REMINDER_REQUEST_DATE_KEY, 0)
		}

		editor.apply()
	}
}
