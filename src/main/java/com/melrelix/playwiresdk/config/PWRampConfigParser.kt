/*
 * Parses a JSON string into a PWRampConfig, posts a success or error event through PWNotifier,
 * then passes the config, or null on any exception, to the handler.
 */
package com.melrelix.playwiresdk.config

import com.melrelix.playwiresdk.PWNotifier
import org.json.JSONObject

class PWRampConfigParser: PWRampConfigParserProtocol {

  override fun parseConfig(data: String, handler: (PWRampConfig?) -> Unit) {
    try {
      val rootJson = JSONObject(data)

      val config = createRampConfig(rootJson)

      val prettyJson = rootJson.toString(4)
      PWNotifier.notifyEvent("configParserSuccess", false, null, hashMapOf("text" to prettyJson))

      handler(config)

    } catch (e : Exception) {
      // Empty input is reported with a fixed message; otherwise the raw text is reported.
      PWNotifier.notifyEvent("configParserError", true, null, hashMapOf("text" to
        if (data.isEmpty()) "config file is empty" else data))
      handler(null)
    }
  }
}
