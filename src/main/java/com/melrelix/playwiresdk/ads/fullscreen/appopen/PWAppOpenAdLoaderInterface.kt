/*
 * Abstracts app-open ad loading: given an ad unit, an Ad Manager request and an orientation, the
 * loader reports the outcome through AppOpenAdLoadCallback.
 */
package com.melrelix.playwiresdk.ads.fullscreen.appopen

import android.content.Context
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.appopen.AppOpenAd

interface PWAppOpenAdLoaderInterface {
    fun load(
        context: Context,
        adUnitId: String,
        adManagerAdRequest: AdManagerAdRequest,
        orientation: Int,
        loadCallback: AppOpenAd.AppOpenAdLoadCallback
    )
}
