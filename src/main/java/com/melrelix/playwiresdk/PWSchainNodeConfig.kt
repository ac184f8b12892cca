/*
 * Turns one node's asi, sid and hp into a new JSON object on every read, for the chain config's
 * nodes array.
 */
package com.melrelix.playwiresdk

import org.json.JSONObject

data class PWSchainNodeConfig (
    val asi: String,
    val sid: String,
    val hp: Int
) {
    val json: JSONObject
        get() {
            return JSONObject(
                mapOf(
                    "asi" to asi,
                    "sid" to sid,
                    "hp" to hp
                )
            )
        }
}
