/*
 * Looks up ad units and server configs by name, and bidders by server type; each lookup may return
 * null.
 */
package com.melrelix.playwiresdk.headerbidding

import com.melrelix.playwiresdk.PWAdServerConfig
import com.melrelix.playwiresdk.PWAdServerType
import com.melrelix.playwiresdk.PWAdUnit

interface PWAdConfigurationProviderInterface {
    fun adUnitAt(name: String): PWAdUnit?

    fun serverConfigAt(name: String): PWAdServerConfig?

    fun getBidderForServerType(serverType: PWAdServerType): PWAdBidder?
}
