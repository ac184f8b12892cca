package com.melrelix.playwiresdk.ads.fullscreen.interstitial

import com.google.android.gms.ads.admanager.AdManagerInterstitialAd

/**
 * Interface for a provider of GAM responses from an [AdManagerInterstitialAd].
 */
internal interface PWInterstitialResponseProvider {

    /**
     * Returns the response info from the specified ad.
     *
     * @param interstitialAd The [AdManagerInterstitialAd] to get the response info from.
     *
     * @return A [String] describing the GAM-provided details related to the responding ad network.
     */
    fun getGAMResponseMessage(interstitialAd: AdManagerInterstitialAd): String

}

/**
 * Returns the response info from the specified ad using the GAM SDK.
 *
 * @param interstitialAd The [AdManagerInterstitialAd] to get the response info from.
 *
 * @return A formatted message giving information on the ad response.
 */
internal class PWInterstitialGAMResponseProvider: PWInterstitialResponseProvider {

    override fun getGAMResponseMessage(interstitialAd: AdManagerInterstitialAd): String {
        // Uses the SDK's text form of the response info as the message passed on after a
        // successful load.
        return interstitialAd.responseInfo.toString()
    }

}
