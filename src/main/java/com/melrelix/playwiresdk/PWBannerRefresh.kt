package com.melrelix.playwiresdk

/**
 * Class for banner refresh configuration
 *
 * @param autoTime time the ad unit is visible before auto-refresh
 * @param manualTime time the banner stays visible before manual refresh
 * @param manualCount number of manual refresh calls
 */
data class PWBannerRefresh(
    val autoTime: Int?,
    val manualTime: Int?,
    val manualCount: Int?
)
