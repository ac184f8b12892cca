/*
 * Inline adaptive banner sized from a width in dp and an orientation, both taken from the load
 * parameters. load fills a missing width from the parent's width and a missing orientation with
 * ORIENTATION_UNDEFINED before handing on. configureLoadParams stores both values. conditionAdSize
 * turns them into a single portrait, landscape or current-orientation size.
 */
package com.melrelix.playwiresdk.ads.view.banner

import android.content.Context
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.content.res.Configuration.ORIENTATION_UNDEFINED
import android.util.AttributeSet
import android.view.View
import com.google.android.gms.ads.AdSize
import com.melrelix.playwiresdk.PWAdMode
import com.melrelix.playwiresdk.PWAdUnit
import com.melrelix.playwiresdk.ads.PWLoadParams
import com.melrelix.playwiresdk.ads.view.PWViewAd

class PWBannerViewInline : PWBannerViewBase {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context?, adUnitName: String, listener: PWViewAd.Listener? = null) : super(context, adUnitName, listener)

    private var width: Int? = null
    private var orientation: Int? = null

    override fun adMode() = PWAdMode.BannerInline

    /**
     * Yields null until both width and orientation have been stored, which makes createInnerAdView
     * mark the load Failed.
     */
    override fun conditionAdSize(adUnit: PWAdUnit): Array<AdSize>? =
        width?.let { width ->
            orientation?.let { orientation ->
                arrayOf(
                    // Portrait and landscape pick their own size; anything else, including the
                    // default ORIENTATION_UNDEFINED, follows the current orientation.
                    if (orientation == ORIENTATION_PORTRAIT) {
                        AdSize.getPortraitInlineAdaptiveBannerAdSize(context, width)
                    } else if (orientation == ORIENTATION_LANDSCAPE) {
                        AdSize.getLandscapeInlineAdaptiveBannerAdSize(context, width)
                    } else {
                        AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(context, width)
                    }
                )
            }
        }

    /**
     * If either value is missing this returns false before anything is stored, so a half-set pair
     * is never kept. The parent runs only when both are present.
     */
    override fun configureLoadParams(params: PWLoadParams): Boolean {
        val width = params.width ?: return false
        val orientation = params.deviceOrientation ?: return false
        this.width = width
        this.orientation = orientation

        return super.configureLoadParams(params)
    }

    override fun load(params: PWLoadParams) {
        val parentWidth = (parent as? View)?.width?.toFloat()
        // Parent pixels are divided by density and truncated to whole dp, so 720 px at density 2
        // gives 360. A width already in params is kept.
        val viewWidth = parentWidth?.div(resources.displayMetrics.density)?.toInt()
        params.width = params.width ?: viewWidth
        // Defaults to ORIENTATION_UNDEFINED so configuration never fails for lack of orientation
        // and the current orientation is used.
        params.deviceOrientation = params.deviceOrientation ?: ORIENTATION_UNDEFINED

        super.load(params)
    }
}
