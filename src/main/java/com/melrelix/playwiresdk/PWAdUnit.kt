package com.melrelix.playwiresdk

/**
 * Class representing an item in the unitConfigurations section of the app's OpenWrap configuration file.
 *
 * @param customTargets Arbitrary key-value pairs
 */
data class PWAdUnit(
    val name: String,
    val adUnitConfigs: Array<PWAdUnitConfig>?,
    val strategy: PWAdBidStrategyType?,
    val mode: PWAdMode,
    val autorefreshTime: Double?,
    val refresh: PWBannerRefresh?,
    val gadUnitId: String,
    val gadSizes: Array<PWAdSize>?,
    val customTargets: Map<String, String>?
)
