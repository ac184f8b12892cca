package com.melrelix.playwiresdk.ads.view

import android.content.Context
import android.view.ViewGroup
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * This class is responsible for creating [NativeAdView] for native ads.
 *
 * @see PWAdViewProviderInterface
 * @see NativeAdView
 */
internal class PWNativeViewProvider : PWAdViewProviderInterface {
    /**
     * Native views ignore the size list and always return a new NativeAdView.
     */
    override fun createAdView(context: Context, availableAdSize: Array<AdSize>?): ViewGroup? {
        return NativeAdView(context)
    }
}
