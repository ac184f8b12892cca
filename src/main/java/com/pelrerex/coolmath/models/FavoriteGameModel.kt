/*
 * Pairs a favorite game's id with the Date it was recorded.
 */
package com.pelrerex.coolmath.models

import java.util.Date

data class FavoriteGameModel(val gameId: String, val createdAt: Date)
