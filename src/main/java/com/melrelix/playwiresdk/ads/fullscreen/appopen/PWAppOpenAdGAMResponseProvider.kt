/*
 * Turns a loaded Google app open ad into a text message by stringifying its response info.
 */
package com.melrelix.playwiresdk.ads.fullscreen.appopen

import com.google.android.gms.ads.appopen.AppOpenAd

class PWAppOpenAdGAMResponseProvider : PWAppOpenAdResponseProvider {
    override fun getGAMResponseMessage(appOpenAd: AppOpenAd): String {
        return appOpenAd.responseInfo.toString()
    }
}
