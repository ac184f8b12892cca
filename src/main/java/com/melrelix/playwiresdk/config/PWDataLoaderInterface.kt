/*
 * Loads raw config text through a callback instead of a return value.
 */
package com.melrelix.playwiresdk.config

/**
 * The handler gets the loaded text, or null together with whether the load may be retried.
 */
interface PWDataLoaderInterface {
    fun loadConfigData(handler: (String?, Boolean) -> Unit)
}
