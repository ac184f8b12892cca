/*
 * Wraps the Google AdLoader behind PWNativeViewLoaderInterface, passing each loaded native ad to
 * the caller's callback.
 */
package com.melrelix.playwiresdk.ads.view.nativead

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.NativeAd

class PWNativeViewLoader : PWNativeViewLoaderInterface {
    override fun load(
        context: Context,
        adUnitId: String,
        adManagerAdRequest: AdManagerAdRequest,
        listener: AdListener,
        loadCallback: (NativeAd) -> Unit
    ) {
        // A new AdLoader is built on each call; the listener gets load events such as failure, and
        // the callback only gets loaded ads.
        AdLoader
            .Builder(context, adUnitId)
            .forNativeAd { ad ->
                loadCallback(ad)
            }
            .withAdListener(listener)
            .build().loadAd(adManagerAdRequest)
    }
}
