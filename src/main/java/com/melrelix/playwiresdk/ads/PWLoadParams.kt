/*
 * Mutable holder of per-load options; every field starts null, meaning not set.
 */
package com.melrelix.playwiresdk.ads

/**
 * Parameters of one load; width (dp) and deviceOrientation are read by the adaptive banners.
 */
class PWLoadParams {
    var targeting: Map<String, String>? = null
    var width: Int? = null
    var deviceOrientation: Int? = null
}
