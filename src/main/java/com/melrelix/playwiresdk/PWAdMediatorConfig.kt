package com.melrelix.playwiresdk

/**
 * Class representing an item in the adMediator section of the app's OpenWrap configuration file.
 */
data class PWAdMediatorConfig(
    val type: PWAdMediatorType
)
