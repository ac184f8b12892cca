package com.melrelix.playwiresdk

/**
 * Class representing an item in the adServers section of the app's OpenWrap configuration file.
 */
data class PWAdServerConfig(
    val name: String,
    val serverType: PWAdServerType,
    val host: String?,
    val account: String?,
    val useGeo: Boolean?,
    val isTest: Boolean?,
    val timeout: Int?
)
