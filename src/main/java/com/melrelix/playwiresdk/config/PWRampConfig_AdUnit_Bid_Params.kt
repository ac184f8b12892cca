package com.melrelix.playwiresdk.config

/**
 * Bid params
 */
 data class PWRampConfig_AdUnit_Bid_Params (
  val adUnitId: String
)
