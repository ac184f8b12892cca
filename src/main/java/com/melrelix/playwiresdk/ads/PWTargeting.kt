/*
 * Collects targeting key-values in one map; each add returns this, so calls chain.
 */
package com.melrelix.playwiresdk.ads

/**
 * Key-value targeting for ad requests; a later add overrides an earlier value of the same key.
 */
class PWTargeting {
    private val values = mutableMapOf<String, String>()

    /**
     * Returns the live map itself, not a copy, so it reflects adds made after it was read.
     */
    val targeting: Map<String, String>
        get() = values

    fun add(targeting: Map<String, String>?): PWTargeting {
        targeting?.let { values.putAll(it) }
        return this
    }

    fun add(targeting: PWTargeting): PWTargeting {
        return add(targeting.targeting)
    }
}
