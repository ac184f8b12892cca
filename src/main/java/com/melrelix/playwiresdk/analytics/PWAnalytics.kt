/*
 * Forwards SDK notifications to an analytics logger: once started, it listens through PWNotifier
 * and logs a gamInit event that carries a fixed sdk_version parameter.
 */
package com.melrelix.playwiresdk.analytics

import com.melrelix.playwiresdk.PWNotifier

/**
 * Utility class for handling playwire analytics events
 */
class PWAnalytics(private val logger: PWAnalyticsLoggerInterface) {

    fun start() {
        // If the logger reports logging as disabled, this call registers no listener, so no events
        // are logged.
        if (!logger.isLoggingEnabled()) {
            return
        }
        PWNotifier.addListener(this,
                { _, _, _ -> true },
                { _, event, _, _, _ ->
                    when (event) {
                        "gamInit" -> {
                            logger.log("gamInit",
                                mapOf("sdk_version" to "9.2.0")
                        ) }
                    }
                }
        )
    }
}
