package com.melrelix.playwiresdk

/**
 * Model of the full config file
*/
internal data class PWConfig(
    val serverConfigs: Array<PWAdServerConfig>?,
    val adUnits: Array<PWAdUnit>,
    val app: PWAppConfig,
    val om: PWOMConfig?
)
