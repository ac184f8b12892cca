/*
 * Bundles one bidder's inputs and callbacks; PWAdSlot counts a bidder successful when bid is
 * non-null.
 */
package com.melrelix.playwiresdk

class PWAdBidderConfig(
  val adUnit: PWAdUnit,
  val adUnitConfig: PWAdUnitConfig,
  val adServerConfig: PWAdServerConfig,
  val onSuccess: () -> Unit,
  val onFailure: () -> Unit
) {
  var bid: PWAdBid? = null
}
