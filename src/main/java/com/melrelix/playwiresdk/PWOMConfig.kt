/*
 * Holds a partner name and version plus an optional integer API code.
 */
package com.melrelix.playwiresdk

data class PWOMConfig (
    val partnerName: String,
    val partnerVersion: String,
    val apiCode: Int?
)
