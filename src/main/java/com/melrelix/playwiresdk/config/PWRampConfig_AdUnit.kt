/*
 * Immutable ad unit settings; refresh may be null, and sizes and bids are lists.
 */
package com.melrelix.playwiresdk.config

data class PWRampConfig_AdUnit (
  val alias: String,
  val unit: PWRampConfigAdUnitUnit,
  val code: String,
  val sizes: List<List<Int>>,
  val refresh: PWRampConfigAdUnitRefresh?,
  val bids: List<PWRampConfig_AdUnit_Bid>
)
