/*
 * Anchored adaptive banner whose width in dp comes from the load parameters or, failing that, from
 * the parent's current width.
 */
package com.melrelix.playwiresdk.ads.view.banner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.gms.ads.AdSize
import com.melrelix.playwiresdk.PWAdMode
import com.melrelix.playwiresdk.PWAdUnit
import com.melrelix.playwiresdk.ads.PWLoadParams
import com.melrelix.playwiresdk.ads.view.PWViewAd

class PWBannerViewAnchored : PWBannerViewBase {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context?, adUnitName: String, listener: PWViewAd.Listener? = null) : super(context, adUnitName, listener)

    private var width: Int? = null

    override fun adMode() = PWAdMode.BannerAnchored

    override fun conditionAdSize(adUnit: PWAdUnit): Array<AdSize>? =
        width?.let { width ->
            arrayOf(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, width))
        }

    /**
     * Without a width this returns false before the parent runs and leaves the stored width
     * unchanged. conditionAdSize then yields null for as long as width is unset.
     */
    override fun configureLoadParams(params: PWLoadParams): Boolean {
        val width = params.width ?: return false
        this.width = width

        return super.configureLoadParams(params)
    }

    override fun load(params: PWLoadParams) {
        val parentWidth = (parent as? View)?.width?.toFloat()
        // Converts parent pixels to dp and truncates, so 1080 px at density 2.625 gives 411. A
        // parent that is not a View gives null, and a width the caller already set always wins.
        val viewWidth = parentWidth?.div(resources.displayMetrics.density)?.toInt()
        params.width = params.width ?: viewWidth

        super.load(params)
    }
}
