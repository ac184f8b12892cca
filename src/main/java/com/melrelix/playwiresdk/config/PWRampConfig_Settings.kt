/*
 * Holds the app-wide settings from a Ramp config: publisher and GAM ids, store URL, optional flags
 * and bidder blocks.
 */
package com.melrelix.playwiresdk.config

data class PWRampConfig_Settings(
    val publisherId: Int,
    val gamAppId: String,
    val storeUrl: String,
    val coppa: Boolean?,
    val geo: Boolean?,
    val timeout: Int?,
    val amazon: PWRampConfig_Bidder?,
    val prebid: PWRampConfig_Bidder?
)
