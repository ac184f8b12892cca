/*
 * Pairs game entries with colors; colorForIndex throws when index lies outside colors.
 */
package com.pelrerex.coolmath.models

data class Instructions(
    val items: List<GameModelIdiomAware>,
    val colors: List<Int>) {

    fun colorForIndex(index: Int) = colors[index]
}
