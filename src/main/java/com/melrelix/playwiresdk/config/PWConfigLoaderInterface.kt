/*
 * Delivers a loaded PWConfig, or null, to a handler rather than returning it.
 */
package com.melrelix.playwiresdk.config

import com.melrelix.playwiresdk.PWConfig

interface PWConfigLoaderInterface {
    fun loadConfig(handler: (PWConfig?) -> Unit)
}
