/*
 * Shared base for the banner views that builds, loads and destroys the inner ad view.
 * createInnerAdView resolves the ad unit and asks the subclass for sizes through conditionAdSize.
 * It then has the banner provider create a BaseAdView with the unit id and this class's listener
 * attached. Load and destroy act only when the inner view is a BaseAdView.
 */
package com.melrelix.playwiresdk.ads.view.banner

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.BaseAdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.melrelix.playwiresdk.PWAdUnit
import com.melrelix.playwiresdk.ads.view.PWBannerViewProvider
import com.melrelix.playwiresdk.ads.view.PWViewAd
import java.lang.ref.WeakReference

abstract class PWBannerViewBase : PWViewAd {

    constructor(context: Context) : super(context, null, 0, PWBannerViewProvider())
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0, PWBannerViewProvider())
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr, PWBannerViewProvider())
    constructor(context: Context?, adUnitName: String, listener: Listener? = null) : super(context, adUnitName, listener, PWBannerViewProvider())

    internal fun bannerView() = innerAdView as? BaseAdView

    override fun createInnerAdView(context: Context): ViewGroup? {
        val adUnit = conditionAdUnit() ?: return null
        // A missing size marks the load Failed, while a missing ad unit just returns null and
        // leaves the status untouched.
        val adSize = conditionAdSize(adUnit) ?: run {
            loadStatus = PWViewAd.LoadStatus.Failed
            return null
        }

        // If the provider is absent or creates something other than a BaseAdView, the result is
        // null and nothing is configured.
        return (
            adViewProvider?.createAdView(context, adSize) as? BaseAdView
        )?.apply {
            adUnitId = adUnit.gadUnitId
            adListener = createAdListener()
        }
    }

    override fun loadInnerAdView(adUnit: PWAdUnit, request: AdManagerAdRequest) {
        bannerView()?.loadAd(request)
    }

    override fun destroyInnerAdView() {
        bannerView()?.destroy()
    }

    override fun createAdListener(): AdListener {
        val weakThis = WeakReference(this)
        val superListener = super.createAdListener()
        return object : AdListener() {
            // Logs the loaded ad's response while the view is still reachable, then always
            // forwards the load to the parent listener.
            override fun onAdLoaded() {
                weakThis.get()?.let { view ->
                    view.bannerView()?.apply {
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

    /**
     * The default has no sizes, so a subclass that does not override it always fails in
     * createInnerAdView.
     */
    internal open fun conditionAdSize(adUnit: PWAdUnit): Array<AdSize>? = null
}
