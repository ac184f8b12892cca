/*
 * Persists notification-prompt state in SharedPreferences: whether the user declined or
 * registered, how many times they were prompted, and when they were last prompted.
 * promptConditionsHaveBeenMet decides whether the prompt may show, prompt records each showing,
 * and reset clears all four keys.
 */
package com.pelrerex.coolmath

import android.content.SharedPreferences
import android.text.format.DateUtils

class PushManager(private val preferences: SharedPreferences) {

	private val editor = preferences.edit()

	companion object {
		// Seven days: 604800000 ms.
		val timeUntilPrompt = DateUtils.DAY_IN_MILLIS * 7

		private const val NOTIFICATIONS_ALLOWS_REGISTRATION_KEY = "NOTIFICATIONS_ALLOWS_REGISTRATION_KEY"
		private const val NOTIFICATIONS_DECLINED_KEY = "NOTIFICATIONS_DECLINED_KEY"
		private const val NOTIFICATIONS_PROMPT_COUNT_KEY = "NOTIFICATIONS_PROMPT_COUNT_KEY"
		private const val NOTIFICATIONS_PROMPT_LAST_DATE_KEY = "NOTIFICATIONS_PROMPT_LAST_DATE_KEY"
	}

	fun promptConditionsHaveBeenMet(): Boolean {
		if (preferences.getBoolean(NOTIFICATIONS_DECLINED_KEY, false)) return false
		if (preferences.getBoolean(NOTIFICATIONS_ALLOWS_REGISTRATION_KEY, false)) return false
		// With no stored date, the default 0 makes the elapsed time the full epoch time, far above
		// seven days, so the first check passes.
		val millisSinceLastPrompt = System.currentTimeMillis() - preferences.getLong(NOTIFICATIONS_PROMPT_LAST_DATE_KEY, 0)
		return millisSinceLastPrompt >= timeUntilPrompt
	}

	val promptCount: Int
		get() = preferences.getInt(NOTIFICATIONS_PROMPT_COUNT_KEY, 0)

	val userAllowRegistration: Boolean
		get() = preferences.getBoolean(NOTIFICATIONS_ALLOWS_REGISTRATION_KEY, false)

	fun declineToNotify() {
		editor.putBoolean(NOTIFICATIONS_DECLINED_KEY, true)
		editor.apply()
	}

	fun register() {
		editor.putBoolean(NOTIFICATIONS_ALLOWS_REGISTRATION_KEY, true)
		editor.apply()
	}

	fun prompt() {
		editor.putLong(NOTIFICATIONS_PROMPT_LAST_DATE_KEY, System.currentTimeMillis())
		// apply updates the in-memory preferences at once, so promptCount already counts earlier
		// prompts: the third call stores 3 and shouldAllowDecline becomes true.
		editor.putInt(NOTIFICATIONS_PROMPT_COUNT_KEY, promptCount + 1)
		editor.apply()
	}

	fun reset() {
		editor.remove(NOTIFICATIONS_ALLOWS_REGISTRATION_KEY)
		editor.remove(NOTIFICATIONS_DECLINED_KEY)
		editor.remove(NOTIFICATIONS_PROMPT_COUNT_KEY)
		editor.remove(NOTIFICATIONS_PROMPT_LAST_DATE_KEY)
		editor.apply()
	}

	fun shouldAllowDecline(): Boolean {
		return promptCount >= 3
	}

}
