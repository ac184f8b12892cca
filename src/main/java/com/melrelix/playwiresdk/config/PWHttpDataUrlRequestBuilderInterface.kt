/*
 * Builds the config file URL, or returns null when none can be made.
 */
package com.melrelix.playwiresdk.config

import java.net.URL

interface PWHttpDataUrlRequestBuilderInterface {
    fun makeConfigFileURL(): URL?
}
