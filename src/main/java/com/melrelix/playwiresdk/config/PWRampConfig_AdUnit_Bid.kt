/*
 * One bidder's entry for an ad unit, where params and sizes may be null.
 */
package com.melrelix.playwiresdk.config

data class PWRampConfig_AdUnit_Bid (
  val bidder: PWRampConfig_AdUnit_Bid_Type,
  val params: PWRampConfig_AdUnit_Bid_Params?,
  val sizes: List<List<Int>>?
)
