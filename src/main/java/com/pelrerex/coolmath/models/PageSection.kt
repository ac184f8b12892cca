/*
 * A page section of game items that picks card colours by position.
 */
package com.pelrerex.coolmath.models

import com.pelrerex.coolmath.MainApplication
import com.pelrerex.coolmath.R

data class PageSection(val title: String?, val items: List<GameModelIdiomAware>, val useHero: Boolean, val buttonTitle: String?) {
    fun colorForIndex(index: Int): Int {
        val colorArray = MainApplication.context.resources.getIntArray(R.array.cardColors)
        // Wraps cyclically: with 5 colours, index 7 gets colour 2.
        return colorArray[index % colorArray.size]
    }
}
