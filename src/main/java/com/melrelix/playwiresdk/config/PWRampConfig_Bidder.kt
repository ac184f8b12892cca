package com.melrelix.playwiresdk.config

/**
 * Bidder part of config
 *
 * @param enabled whether bidder is enabled or not
 * @param id of the bidder, if given
 */
 data class PWRampConfig_Bidder (
  val enabled: Boolean,
  val id: String?
)
