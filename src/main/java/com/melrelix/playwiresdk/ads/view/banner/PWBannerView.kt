/*
 * Shows a banner whose sizes come from the ad unit's own size list, and resizes the view to match
 * the ad once it loads. configureView runs the parent setup and then, only while the view is
 * Prepared, resolves the ad unit and its sizes. The ad listener wraps the parent's listener. On
 * load it measures this view to the served ad's pixel size, logs the response and then forwards;
 * every other callback just forwards.
 */
package com.melrelix.playwiresdk.ads.view.banner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.melrelix.playwiresdk.PWAdMode
import com.melrelix.playwiresdk.PWAdUnit
import com.melrelix.playwiresdk.ads.view.PWViewAd
import java.lang.ref.WeakReference

class PWBannerView : PWBannerViewBase {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context?, adUnitName: String, listener: PWViewAd.Listener? = null) : super(context, adUnitName, listener)

    override fun adMode() = PWAdMode.Banner

    override fun configureView() {
        super.configureView()
        if (loadStatus != PWViewAd.LoadStatus.Prepared) return

        val adUnit = conditionAdUnit() ?: return
        conditionAdSize(adUnit)
    }

    override fun loadInnerAdView(adUnit: PWAdUnit, request: AdManagerAdRequest) {
        bannerView()?.loadAd(request)
    }

    /**
     * Returns null when conditionAdSizes gives null or the unit has no gadSizes. Otherwise each
     * gadSize becomes an AdSize of the same width and height, so 320x50 and 300x250 give a
     * two-element array.
     */
    override fun conditionAdSize(adUnit: PWAdUnit): Array<AdSize>? =
        conditionAdSizes(adUnit)
            ?.let { bannerAdSizes ->
                adUnit.gadSizes?.map { AdSize(it.width, it.height) }?.toTypedArray()
            }

    override fun createAdListener(): AdListener {
        // The listener holds the view only weakly, so a listener kept by the ad view does not keep
        // this view reachable. If the view has been collected, the load is still forwarded.
        val weakThis = WeakReference(this)
        val superListener = super.createAdListener()
        return object : AdListener() {
            override fun onAdLoaded() {
                weakThis.get()
                    ?.let { view ->
                        view.bannerView()?.apply {
                            view.context?.let { context ->
                                val width = adSize?.getWidthInPixels(context)
                                val height = adSize?.getHeightInPixels(context)

                                if (width != null && height != null) {
                                    // Forces an exact measure to the served size in pixels, so a
                                    // 320x50 dp ad at density 2 measures 640x100. This is skipped
                                    // when the ad has no size.
                                    view.measure(
                                        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                                    )
                                    view.invalidate()
                                }
                            }

                            view.logOnAdLoaded(responseInfo)
                        }
                    }
                superListener.onAdLoaded()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                superListener.onAdFailedToLoad(error)
            }

            override fun onAdOpened() {
                superListener.onAdOpened()
            }

            override fun onAdClosed() {
                superListener.onAdClosed()
            }

            override fun onAdImpression() {
                superListener.onAdImpression()
            }

            override fun onAdClicked() {
                superListener.onAdClicked()
            }
        }
    }
}
