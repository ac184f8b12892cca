/*
 * Turns config text into a store config by way of a JSON object and reports the outcome as an
 * event. It calls the handler with the result, or with null on any failure.
 */
package com.melrelix.playwiresdk.config

import com.melrelix.playwiresdk.PWConfig
import com.melrelix.playwiresdk.PWNotifier
import com.melrelix.playwiresdk.createStoreConfig
import org.json.JSONObject

class PWPlatformConfigParser : PWConfigParserProtocol {

    override fun parseConfig(data: String, handler: (PWConfig?) -> Unit) {
        try {
            val json = JSONObject(data)
            val storeConfig = createStoreConfig(json)
            PWNotifier.notifyEvent(
                "configParserSuccess",
                params = hashMapOf("text" to json.toString(4))
            )
            handler(storeConfig)
        } catch (ex: Exception) {
            // Empty input makes JSONObject throw, so the event carries a readable note instead of
            // an empty string.
            val text = if (data.isEmpty()) "config file is empty" else data
            PWNotifier.notifyEvent(
                "configParserError",
                uploadLogs = true,
                params = hashMapOf("text" to text))
            handler(null)
        }
    }
}
