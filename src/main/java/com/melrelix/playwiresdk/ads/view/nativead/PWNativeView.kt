/*
 * Shows a Google native ad inside a PWViewAd. loadInnerAdView asks adLoader for an ad, wraps it in
 * PWNativeViewContent, and lets the factory build the view that goes into the container from
 * conditionInnerAdView. The NativeAdView from the provider then gets the media view, the
 * call-to-action view and the ad, in that order. nativeAd keeps the shown ad between loads, so a
 * newer ad destroys the older one.
 */
package com.melrelix.playwiresdk.ads.view.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.melrelix.playwiresdk.PWAdMode
import com.melrelix.playwiresdk.PWAdUnit
import com.melrelix.playwiresdk.ads.view.PWNativeViewProvider
import com.melrelix.playwiresdk.ads.view.PWViewAd

/**
 * PWNativeView is a view that provides native ads.
 *
 * Initialize an object of this class with an ad unit name and a factory that's used for creating a native ad view.
 * When the ad is loaded, the view reads its contents and creates a view by your factory.
 */
class PWNativeView : PWViewAd {
    /**
     * Set only after the container is attached; destroyed on the next load and in
     * destroyInnerAdView.
     */
    internal var nativeAd: NativeAd? = null

    constructor(context: Context) : super(context, null, 0, PWNativeViewProvider())
    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs,
        0,
        PWNativeViewProvider()
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr, PWNativeViewProvider())

    /**
     * The only constructor that sets factory; with the others it stays null until assigned, and a
     * load then adds no content view.
     */
    constructor(
        context: Context,
        adUnitName: String,
        factory: PWNativeViewFactory,
        listener: Listener? = null
    ) : super(context, adUnitName, listener, PWNativeViewProvider()) {
        this.factory = factory
    }

    /**
     * Typed by the interface, so another loader can be assigned before loading.
     */
    internal var adLoader: PWNativeViewLoaderInterface = PWNativeViewLoader()

    var factory: PWNativeViewFactory? = null

    override fun adMode(): PWAdMode {
        return PWAdMode.Native
    }

    override fun createInnerAdView(context: Context): ViewGroup? {
        return adViewProvider?.createAdView(context, null)
    }

    override fun loadInnerAdView(adUnit: PWAdUnit, request: AdManagerAdRequest) {

        val adListener = createAdListener()
        // The callback runs for each ad delivered; failures reach adListener instead.
        adLoader.load(
            context,
            adUnit.gadUnitId,
            request,
            adListener) { ad ->
            if (nativeAd != null) {
                // Release the previously loaded ad
                nativeAd?.destroy()
                nativeAd = null

                // Cleanup inner view
                gadNativeAdView()?.mediaView = null
                // Clears the asset views registered for the destroyed ad before the new content is
                // built.
                gadNativeAdView()?.callToActionView = null
            }

            // Add content view

            removeInnerAdView()

            val content = PWNativeViewContent(ad, context)
            // If factory is null or returns null, no content, media or call-to-action view is set,
            // but the container is still attached and the ad still set.
            factory?.createAdContentView(this, content)?.let { adContentView ->

                // Set content view
                setAdContentView(adContentView)

                // Set media view
                gadNativeAdView()?.mediaView = content.mediaView as? MediaView

                // Set cta view
                factory?.callToActionView(this, adContentView)?.let { cta ->
                    gadNativeAdView()?.callToActionView = cta
                }
            }

            // Add all
            conditionInnerAdView()?.let { container ->
                this.addInnerView(container)
                this.nativeAd = ad
                // Asset views are set above before setNativeAd, the order the Google SDK expects
                // for registering them.
                this.gadNativeAdView()?.setNativeAd(ad)
                logOnAdLoaded(responseInfo = ad.responseInfo)
            } ?: run {
                loadStatus = LoadStatus.Failed
            }
        }
    }

    /**
     * Does nothing without a container; otherwise the container holds just this view, filling both
     * axes with weight 1.
     */
    private fun setAdContentView(adContentView: View) {
        conditionInnerAdView()?.let { container ->
            container.removeAllViews()
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL
            layoutParams.weight = 1f
            adContentView.layoutParams = layoutParams
            container.addView(adContentView)
        }
    }

    override fun destroyInnerAdView() {
        nativeAd?.destroy()
        gadNativeAdView()?.destroy()
    }


    /**
     * Null when the inner view is not a NativeAdView, which turns every call through it into a
     * no-op.
     */
    private fun gadNativeAdView(): NativeAdView? {
        return innerAdView as? NativeAdView
    }
}
