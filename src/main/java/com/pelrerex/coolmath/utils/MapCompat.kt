/*
 * Returns the map's value for the key, or the default when that value is null.
 */
package com.pelrerex.coolmath.utils

/**
 * Map.getOrDefault for every API level (the Java 8 method needs API 24).
 */
object MapCompat {
    fun <K, V> getOrDefault(map: Map<K, V>, key: K, defaultValue: V): V = map[key] ?: defaultValue
}
