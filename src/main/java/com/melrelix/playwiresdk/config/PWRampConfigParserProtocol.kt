/*
 * Parses text into a PWRampConfig, which reaches a handler and may be null.
 */
package com.melrelix.playwiresdk.config

interface PWRampConfigParserProtocol {
    fun parseConfig(data: String, handler: (PWRampConfig?) -> Unit)
}
