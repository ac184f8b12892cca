/*
 * Pairs a recently searched game's id with the Date it was recorded.
 */
package com.pelrerex.coolmath.models

import java.util.Date

data class RecentlySearchedGameModel(val gameId: String, val createdAt: Date)
