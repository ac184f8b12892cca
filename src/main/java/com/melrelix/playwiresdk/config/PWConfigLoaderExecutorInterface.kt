/*
 * Fetches a config URL; the handler gets an Int, the text or an exception, each nullable.
 */
package com.melrelix.playwiresdk.config

import java.net.URL

interface PWConfigLoaderExecutorInterface {
    fun requestConfigFile(url: URL, handler: (Int?, String?, Exception?) -> Unit)
}
