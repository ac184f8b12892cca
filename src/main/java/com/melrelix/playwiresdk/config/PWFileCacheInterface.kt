/*
 * Exposes cached text as a single nullable read-write property.
 */
package com.melrelix.playwiresdk.config

interface PWFileCacheInterface {
    var cache: String?
}
