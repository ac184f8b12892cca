package com.melrelix.playwiresdk

import android.content.Context
import com.google.android.ump.ConsentDebugSettings

/**
 * Immutable result of the builder; the manager reads it only when consent is requested.
 */
class PWUMPDebug(
    internal val debugSettings: ConsentDebugSettings,
    internal val reset: Boolean
) {
    class PWUMPDebugBuilder(context: Context) {
        private val debugSettingsBuilder = ConsentDebugSettings.Builder(context)
        /**
         * Stays false unless resettingInfo is called, so a plain build never wipes stored consent.
         */
        private var reset = false

        fun forcingEEALocation(): PWUMPDebugBuilder {
            debugSettingsBuilder.setDebugGeography(
                ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA
            )
            return this
        }

        /**
         * Each geography call overwrites the previous one, so the last call wins.
         */
        fun forcingNotEEALocation(): PWUMPDebugBuilder {
            debugSettingsBuilder.setDebugGeography(
                ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA
            )
            return this
        }

        /**
         * Adds a test device to see debug dialog.
         * @param deviceId is hashed ID of device.
         */
        fun addTestDeviceHashedId(deviceId: String): PWUMPDebugBuilder {
            debugSettingsBuilder.addTestDeviceHashedId(deviceId)
            return this
        }

        /**
         * IMPORTANT: TEST ONLY. This wipes the user's consent information so it will appear fresh when testing.
         */
        fun resettingInfo(): PWUMPDebugBuilder {
            reset = true
            return this
        }

        fun build(): PWUMPDebug {
            return PWUMPDebug(debugSettingsBuilder.build(), reset)
        }
    }
}
