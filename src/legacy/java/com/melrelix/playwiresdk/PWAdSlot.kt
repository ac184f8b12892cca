/*
 * Resolves an ad unit by name and builds one bidder for each ad unit config whose server config
 * and bidder type both resolve. Calling load runs the bidders through a DispatchGroup. Each
 * bidder's success or failure callback leaves the group, and the group's notify then calls
 * configureBid, which picks the winning bid and invokes the runnable passed to load.
 */
package com.melrelix.playwiresdk

class PWAdSlot(adUnitName: String) {
  internal var adUnit: PWAdUnit? = PlaywireSDK.adUnitAt(adUnitName)
  private val bidders: MutableList<PWAdBidder>
  private lateinit var onBidLoaded: () -> Unit
  var bid: PWAdBid? = null
    private set
  private var dispatchGroup: DispatchGroup? = null

  init {
    bidders = mutableListOf<PWAdBidder>()
    adUnit?.let { adUnit ->
      adUnit.adUnitConfigs?.forEach { adUnitConfig ->
        PlaywireSDK.serverConfigAt(adUnitConfig.serverConfig)?.let { adServerConfig ->
          PlaywireSDK.getBidderForServerType(adServerConfig.serverType)?.let { bidder ->
            bidder.config = PWAdBidderConfig(
              adUnit,
              adUnitConfig,
              adServerConfig,
              { onBidderSuccess() },
              { onBidderFailure() }
            )
            bidders.add(bidder)
          }
        }
      }
    }
  }

  private fun onBidderSuccess() {
    this.dispatchGroup!!.leave()
  }

  private fun onBidderFailure() {
    this.dispatchGroup!!.leave()
  }

  fun load(runnable: () -> Unit) {
    // A slot loads only once and a second load call is ignored, so autorefresh builds a fresh slot
    // on each cycle.
    if (this.dispatchGroup != null) return
    this.dispatchGroup = DispatchGroup()
    this.onBidLoaded = runnable
    this.bidders.forEach { bidder ->
      this.dispatchGroup!!.enter()
      bidder.load()
    }
    this.dispatchGroup!!.notify { this.configureBid() }
  }

  private fun getSuccessBidders(): List<PWAdBidder> {
    return bidders.filter { it.config.bid != null }
  }

  private fun configureBid() {
    // With no ad unit the runnable is never called, as in the current slot.
    val adUnit = this.adUnit ?: return
    val successBidders = getSuccessBidders()
    if (successBidders.size > 0) {
      // A unit with no strategy defaults to Priority.
      var strategy = adUnit.strategy
      if (strategy == null) {
        strategy = PWAdBidStrategyType.Priority
      }
      when (strategy) {
        PWAdBidStrategyType.Priority -> {
          this.bid = getFirstBid(successBidders)
        }
      }
    }
    this.onBidLoaded.invoke()
  }

  /**
   * Priority takes the first successful bidder, in the order of the unit's adUnitConfigs.
   */
  private fun getFirstBid(successBidders: List<PWAdBidder>): PWAdBid {
    return successBidders[0].config.bid!!
  }

  fun getAdMode(): PWAdMode? {
    return this.adUnit?.mode
  }
}
