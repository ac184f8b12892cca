package com.melrelix.playwiresdk.ads.view

import android.content.Context
import android.view.ViewGroup
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView

/**
 * This class is responsible for creating [AdManagerAdView] for banner and display ads.
 *
 * @see PWAdViewProviderInterface
 * @see AdManagerAdView
 */
internal class PWBannerViewProvider : PWAdViewProviderInterface {

    /**
     * The view is created before the size check, so a null size array returns null and the new
     * view is dropped. The sizes are spread into setAdSizes as varargs.
     */
    override fun createAdView(context: Context, availableAdSize: Array<AdSize>?): ViewGroup? {
        val view = AdManagerAdView(context)
        availableAdSize ?: return null
        view.setAdSizes(*availableAdSize)
        return view
    }
}
