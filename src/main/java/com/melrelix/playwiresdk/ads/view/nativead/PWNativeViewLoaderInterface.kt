/*
 * Abstracts native ad loading: ad events go to the AdListener, while the loaded NativeAd is handed
 * to loadCallback.
 */
package com.melrelix.playwiresdk.ads.view.nativead

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.NativeAd

interface PWNativeViewLoaderInterface {
    fun load(
        context: Context,
        adUnitId: String,
        adManagerAdRequest: AdManagerAdRequest,
        listener: AdListener,
        loadCallback: (NativeAd) -> Unit
    )
}
