/*
 * Holds an ad's width and height as an immutable value that compares by content.
 */
package com.melrelix.playwiresdk

data class PWAdSize(
    val width: Int,
    val height: Int
)
