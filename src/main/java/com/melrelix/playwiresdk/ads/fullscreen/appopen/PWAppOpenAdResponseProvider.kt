/*
 * Turns a loaded app-open ad into its response message as a string.
 */
package com.melrelix.playwiresdk.ads.fullscreen.appopen

import com.google.android.gms.ads.appopen.AppOpenAd

interface PWAppOpenAdResponseProvider {
    fun getGAMResponseMessage(appOpenAd: AppOpenAd): String
}
