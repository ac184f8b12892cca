/*
 * Declares the bid strategy choices; Priority is the only value defined.
 */
package com.melrelix.playwiresdk

/**
 * How the winning bid of a slot is chosen.
 */
enum class PWAdBidStrategyType {
    Priority
}
