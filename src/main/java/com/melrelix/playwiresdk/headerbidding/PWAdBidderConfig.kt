package com.melrelix.playwiresdk.headerbidding

import com.melrelix.playwiresdk.PWAdServerConfig
import com.melrelix.playwiresdk.PWAdUnit
import com.melrelix.playwiresdk.PWAdUnitConfig

/**
 * Settings a bidder needs for one ad unit, plus the callbacks it reports through.
 */
class PWAdBidderConfig(

    /**
     * The relevant ad unit.
     */
    val adUnit: PWAdUnit,

    /**
     * The config for the ad unit. Used for things like the ad unit id.
     */
    val adUnitConfig: PWAdUnitConfig,

    /**
     * The ad server config
     */
    val adServerConfig: PWAdServerConfig,

    /** Success callback */
    val onSuccess: () -> Unit,

    /** Failure callback */
    val onFailure: () -> Unit

) {
    /** Final bid */
    var bid: PWAdBid? = null
}
