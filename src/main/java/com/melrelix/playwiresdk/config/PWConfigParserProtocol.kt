/*
 * Parses config text into a PWConfig, which reaches a handler and may be null.
 */
package com.melrelix.playwiresdk.config

import com.melrelix.playwiresdk.PWConfig

interface PWConfigParserProtocol {
    fun parseConfig(data: String, handler: (PWConfig?) -> Unit)
}
