/*
 * Forwards an app open ad load unchanged to the Google Mobile Ads AppOpenAd.load call, as the
 * default loader that PWAppOpenAd receives in its constructor.
 */
package com.melrelix.playwiresdk.ads.fullscreen.appopen

import android.content.Context
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.appopen.AppOpenAd

internal class PWAppOpenAdLoader : PWAppOpenAdLoaderInterface {

    override fun load(
        context: Context,
        adUnitId: String,
        adManagerAdRequest: AdManagerAdRequest,
        orientation: Int,
        loadCallback: AppOpenAd.AppOpenAdLoadCallback
    ) {
        // The outcome arrives only through loadCallback, so this method returns before the ad has
        // loaded or failed.
        AppOpenAd.load(
            context,
            adUnitId,
            adManagerAdRequest,
            orientation,
            loadCallback
        )
    }
}
