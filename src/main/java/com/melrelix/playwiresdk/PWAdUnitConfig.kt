package com.melrelix.playwiresdk

/**
 * Class representing RTB configuration parameters for the ad unit.
 */
data class PWAdUnitConfig(
    val serverConfig: String,
    val adUnitId: String,
    val adSizes: Array<PWAdSize>?
)
