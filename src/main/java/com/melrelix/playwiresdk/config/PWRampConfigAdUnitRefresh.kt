/*
 * Holds an ad unit's refresh mode and optional rate as parsed from JSON.
 */
package com.melrelix.playwiresdk.config

data class PWRampConfigAdUnitRefresh(
    val type: PWRampConfigAdUnitRefreshType?,
    val rate: Int?
)
