package com.melrelix.playwiresdk.ads.view.nativead

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd

/**
 * PWNativeViewContent provides contents of a native ad.
 */
class PWNativeViewContent internal constructor(
    private val nativeAd: NativeAd,
    context: Context,
) {

    /** A headline of the ad.*/
    var headline: String? = null

    /** A description of the ad.*/
    var body: String? = null

    /** A string that should cause an action to occur when clicked, such as "Install" or "View".*/
    var callToAction: String? = null

    /** The application's icon.*/
    var icon: Drawable? = null

    /** The main image of the ad.*/
    var image: Drawable? = null

    /** The media view showing the ad's media content.*/
    var mediaView: View? = null

    /** An app store rating for the ad with a scale from 0 to 5.*/
    var starRating: Double? = null

    /** The app store the ad links to.*/
    var store: String? = null

    /** The displayed price of the app in the app store.*/
    var price: String? = null

    /** The name of the advertiser.*/
    var advertiser: String? = null

    /**
     * Initializes using a NativeAd object
     */
    init {
        // Each field is copied once at construction, so later changes to these fields do not
        // change the ad.
        headline = nativeAd.headline
        body = nativeAd.body
        callToAction = nativeAd.callToAction
        icon = nativeAd.icon?.drawable
        // Only the first image is kept. If the ad has no images, the result is null.
        image = nativeAd.images.firstOrNull()?.drawable

        // Media View
        mediaView = nativeAd.mediaContent?.let { mediaContent ->
            MediaView(context).apply {
                // A MediaView is created only when the ad has media content, so mediaView stays
                // null for ads without it.
                setMediaContent(mediaContent)
            }
        }

        starRating = nativeAd.starRating
        store = nativeAd.store
        price = nativeAd.price
        advertiser = nativeAd.advertiser
    }
}
