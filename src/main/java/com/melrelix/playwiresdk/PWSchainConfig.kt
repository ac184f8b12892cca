/*
 * Turns the version, completion flag and node list into a JSON object, with each node supplying
 * its own JSON.
 */
package com.melrelix.playwiresdk

import org.json.JSONArray
import org.json.JSONObject

data class PWSchainConfig (
    val ver: String,
    val complete: Int,
    val nodes: Array<PWSchainNodeConfig>
) {
    val json: JSONObject
        get() {
            val schainObject = JSONObject(
                mapOf(
                    "ver" to ver,
                    "complete" to complete
                )
            )
            // An empty node array leaves the nodes key out entirely.
            if (nodes.isNotEmpty()) {
                schainObject.put("nodes", JSONArray(nodes.map { it.json }))
            }
            return schainObject
        }
}
