/*
 * Colors a view from the cardColors array, wrapping the index so any non-negative value fits.
 */
package com.pelrerex.coolmath.utils

import android.view.View
import com.pelrerex.coolmath.R

fun View.setCardBackgroundColor(colorIndex: Int) {
    val cardColorArray = context.resources.getIntArray(R.array.cardColors)
    setBackgroundColor(cardColorArray[colorIndex%cardColorArray.size])
}
