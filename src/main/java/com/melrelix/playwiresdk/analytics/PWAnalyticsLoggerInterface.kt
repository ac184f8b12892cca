/*
 * Logs named events with optional string parameters, and reports whether logging is enabled.
 */
package com.melrelix.playwiresdk.analytics

interface PWAnalyticsLoggerInterface {
    fun isLoggingEnabled(): Boolean

    fun log(name: String, parameters: Map<String, String>?)
}
