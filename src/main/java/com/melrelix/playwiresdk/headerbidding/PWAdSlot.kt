/*
 * Collects bids for one ad unit from every bidder that the config provider can build for that
 * unit's configs, then hands a chosen bid to the caller. The constructor wires each bidder's
 * success and failure callbacks to leave the shared dispatch group. load enters the group once per
 * bidder before starting it. When the group notifies, configureBid picks the bid and invokes the
 * stored callback. A slot loads only once, and it emits biddingStart and biddingEnd events
 * carrying timestamps.
 */
package com.melrelix.playwiresdk.headerbidding

import com.melrelix.playwiresdk.DispatchGroup
import com.melrelix.playwiresdk.PWAdBidStrategyType
import com.melrelix.playwiresdk.PWAdUnit
import com.melrelix.playwiresdk.PWNotifier
import com.melrelix.playwiresdk.PlaywireSDK

/**
 * PlayWire SDK. PWAdSlot can be used as helper for ad unit collecting bids from all ad networks configured
 * for the provided ad unit name.
 * @property adUnit Ad unit configuration
 * @property bid Selected bid; Can be null
 */
class PWAdSlot(adUnitName: String, configProvider: PWAdConfigurationProviderInterface = PlaywireSDK.asPWAdUnitConfigurationProviderInterface) {
    /**
     * Stays null if the provider has no unit for the name; configureBid then returns without ever
     * calling the load callback.
     */
    var adUnit: PWAdUnit? = null
    var bid: PWAdBid? = null
        private set
    /**
     * Assigned in load before any bidder starts, because configureBid invokes it.
     */
    private lateinit var onBidLoaded: () -> Unit
    private var used: Boolean = false

    /**
     * List of PWAdBidder items
     */
    internal var bidders: MutableList<PWAdBidder> = mutableListOf()

    private val dispatchGroup = DispatchGroup()

    /**
     * Each bidder gets its own copy with its position, e.g. bidders 0 and 1 get bidderIndex 0 and
     * 1.
     */
    internal var logContext: Map<String, Any> = mapOf()
        set(value) {
            field = value
            bidders.forEachIndexed { index, bidder ->
                val context = field.toMutableMap()
                context["bidderIndex"] = index
                bidder.logContext = context
            }
        }

    init {
        // A config is skipped silently unless both its server config and a bidder for that server
        // type are found.
        configProvider.adUnitAt(adUnitName)?.let {
            this.adUnit = it
            it.adUnitConfigs?.forEach { adUnitConfig ->
                configProvider.serverConfigAt(adUnitConfig.serverConfig)?.let { serverConfig ->
                    configProvider.getBidderForServerType(serverConfig.serverType)?.let { bidder ->
                        bidder.config = PWAdBidderConfig(
                            adUnit = it,
                            adUnitConfig = adUnitConfig,
                            adServerConfig = serverConfig,
                            onSuccess = { this.onBidderSuccess() },
                            onFailure = ::onBidderFailure
                        )
                        this.bidders.add(bidder)
                    }
                }
            }
        }
    }

    /**
     * Success and failure both leave, so each bidder balances exactly one enter from load.
     */
    private fun onBidderSuccess() {
        this.dispatchGroup.leave()
    }

    private fun onBidderFailure() {
        this.dispatchGroup.leave()
    }

    fun load(runnable: () -> Unit) {
        // A second call returns silently, with no callback and no events.
        if (used) {
           return
        }

        used = true
        val biddingStart = PWNotifier.timestamp()
        PWNotifier.notifyEvent("biddingStart", logContext = logContext, extra = mapOf("timestamp" to biddingStart))
        this.onBidLoaded = runnable

        bidders.forEach {
            // Entering before load counts the bidder before its callbacks can leave.
            this.dispatchGroup.enter()
            it.load()
        }

        // Runs once every bidder has either loaded or failed
        this.dispatchGroup.notify {
            configureBid()
            val timestamp = PWNotifier.timestamp()
            PWNotifier.notifyEvent("biddingEnd", logContext = logContext, extra = mapOf("timestamp" to timestamp, "duration" to timestamp - biddingStart))
        }
    }

    /**
     * Success means a non-null bid in the bidder's config, whichever callback fired.
     */
    internal fun getSuccessBidders(): List<PWAdBidder> = this.bidders.filter { it.config.bid != null }

    private fun configureBid() {
        this.adUnit ?: return

        val successBidders = getSuccessBidders()
        // With no bids the callback still runs, and bid stays null.
        if (successBidders.size <= 0) {
            onBidLoaded()
            return
        }

        // A null strategy means Priority. Any other strategy leaves bid null but still calls back.
        val strategy = this.adUnit?.strategy ?: PWAdBidStrategyType.Priority
        when (strategy) {
            PWAdBidStrategyType.Priority -> this.bid = getFirstBid(successBidders)
            else -> {}
        }
        onBidLoaded()
    }

    /**
     * Takes the earliest successful bidder in adUnitConfigs order. The list comes from
     * getSuccessBidders, so its bid is non-null.
     */
    internal fun getFirstBid(successBidders: List<PWAdBidder>): PWAdBid = successBidders[0].config.bid!!

}
