/*
 * Computes layout values for a grid of cards beside a tablet menu. The usable width is the full
 * screen width minus the menu width. The column count is one or two, depending on whether two
 * minimum card widths fit. The horizontal padding centres the cards on multi-column tablets. The
 * functions keep no state, and resolveSpanCount calls resolveContainerWidth itself, while the
 * padding call takes its span count and width from the caller.
 */
package com.pelrerex.coolmath.utils

import android.app.Activity
import android.util.DisplayMetrics
import android.util.TypedValue
import com.pelrerex.coolmath.MainApplication
import com.pelrerex.coolmath.R

class GameListUtils {
    companion object {
        fun resolveContainerWidth(activity: Activity): Int {
            val displayMetrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            activity.windowManager.defaultDisplay.getRealMetrics(displayMetrics)
            val screenWidth = displayMetrics.widthPixels
            val mainMenuWidth =
                activity.resources.getDimensionPixelSize(R.dimen.tablet_menu_width)
            return screenWidth - mainMenuWidth
        }

        fun resolveSpanCount(activity: Activity): Int {
            val cardWidth = activity.resources.getDimensionPixelSize(R.dimen.min_card_width)
            // With a 900px container and a 500px minimum card, 900 < 1000 gives one column; the
            // count never goes above two.
            return if (resolveContainerWidth(activity) < cardWidth * 2) 1
            else 2
        }

        fun resolveHorizontalPadding(
            activity: Activity,
            spanCount: Int,
            containerWidth: Int,
        ): Int {
            // 20dp is converted to pixels as a float, so on a density-2 screen it becomes 40f.
            val minPadding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                20f,
                activity.resources.displayMetrics
            )
            // On tablets with several columns, centre the cards and keep at least the minimum padding
            return if (spanCount > 1 && MainApplication.isTablet()) {
                val cardWidth =
                    activity.resources.getDimensionPixelSize(R.dimen.card_width)
                val sideMargin =
                    activity.resources.getDimensionPixelSize(R.dimen.card_side_margin) * 2
                // The subtraction is done in integers before the float padding is added. With a
                // 1400px container, 2 columns, a 500px card and 10px margins: (1400 - 1040) / 2 +
                // 40 = 220.
                val rawPadding = (containerWidth - spanCount * (cardWidth + sideMargin)) / 2 + minPadding
                // This matters only when the cards are wider than the container, which makes the
                // centring term negative.
                val adjusted = rawPadding.coerceAtLeast(minPadding)
                adjusted.toInt()
            } else {
                minPadding.toInt()
            }
        }
    }
}
