/*
 * Lists the ad server kinds, which also serve as the key when a bidder is looked up by server
 * type.
 */
package com.melrelix.playwiresdk

enum class PWAdServerType {
    Amazon,
    Prebid
}
