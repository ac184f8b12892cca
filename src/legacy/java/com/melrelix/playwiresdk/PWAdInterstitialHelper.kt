/*
 * Loads an interstitial for a slot whose unit is in Interstitial mode. The request starts from the
 * slot's winning bid builder if there is one, else from a fresh builder, and gets SDK-wide
 * configuration first.
 */
package com.melrelix.playwiresdk

import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd

class PWAdInterstitialHelper {
  companion object {
    fun loadInterstitial(adSlot: PWAdSlot, adInterstitial: PublisherInterstitialAd) {
      val adUnit = adSlot.adUnit ?: return
      if (adUnit.mode != PWAdMode.Interstitial) return
      adInterstitial.adUnitId = adUnit.gadUnitId
      val adRequest = (adSlot.bid?.value ?: PublisherAdRequest.Builder()).apply {
        PlaywireSDK.configureRequestBuilder(this)
      }.build()
      adInterstitial.loadAd(adRequest)
    }
  }
}
