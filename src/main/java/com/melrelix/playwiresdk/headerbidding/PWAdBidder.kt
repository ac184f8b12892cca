package com.melrelix.playwiresdk.headerbidding

import android.content.Context

/**
 * Base class for Bids
 */
open class PWAdBidder {
    /**
     * The [PWAdBidderConfig] associated with this bid. Used internally.
     */
    open lateinit var config: PWAdBidderConfig

    /**
     * Extra context to add to log statements. Used internally.
     */
    open var logContext: Map<String, Any>? = null
        set(value) {
            // A null assignment throws here. The value is copied, so later changes to the caller's
            // map are not seen.
            val map = HashMap<String, Any>(value!!)
            // Reads config, so config must be set before logContext or lateinit throws.
            map["bidderAdUnit"] = config.adUnitConfig.adUnitId
            field = map
        }

    /**
     * Load a bid.
     */
    open fun load() {}

    /**
     * register is called reflectively on the companion of each network bidder class.
     */
    companion object {

        /**
         * Register the bidder. The base implementation does nothing.
         */
        fun register(context: Context) {
        }
    }
}
