package com.melrelix.playwiresdk.config

/**
 * Global settings plus the ad units they apply to.
 */
data class PWRampConfig(
    val settings: PWRampConfig_Settings,
    val adUnits: List<PWRampConfig_AdUnit>
)
