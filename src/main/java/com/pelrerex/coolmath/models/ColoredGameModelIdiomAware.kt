package com.pelrerex.coolmath.models

/**
 * Pairs a GameModelIdiomAware with a color Int for display.
 */
private data class ColoredGameModelIdiomAware(val game: GameModelIdiomAware, val color: Int)
