/*
 * Pairs a game with the color its page section gave it.
 */
package com.pelrerex.coolmath.models

internal data class ColoredGameModelIdiomAware(val game: GameModelIdiomAware, val color: Int)
