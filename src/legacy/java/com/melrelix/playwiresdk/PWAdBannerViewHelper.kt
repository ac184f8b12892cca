/*
 * Configures a PublisherAdView from a slot's banner ad unit and loads it, and can also reload it
 * on a Handler timer. Both paths build the request through the shared loadRequest, which starts
 * from the slot's bid builder when there is one.
 */
package com.melrelix.playwiresdk

import android.os.Handler

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView

class PWAdBannerViewHelper {
	companion object {
		fun loadView(adSlot: PWAdSlot, adView: PublisherAdView) {
			val adUnit = adSlot.adUnit ?: return
			if (adUnit.mode != PWAdMode.Banner) return
			// Set ad sizes
			adUnit.gadSizes?.let {
				val mappedSizes = it.map { dim -> AdSize(dim.width, dim.height) }.toTypedArray()
				adView.setAdSizes(*mappedSizes)
			}

			// set ad unit id
			adView.adUnitId = adUnit.gadUnitId

			loadRequest(adSlot, adView)
		}

		fun autorefresh(handler: Handler, adSlot: PWAdSlot, adView: PublisherAdView) {
			// The interval is in seconds with a floor of 30: an autorefreshTime of 12 becomes 30,
			// then 30000 ms. A null time means no refresh is scheduled.
			var time = adSlot.adUnit?.autorefreshTime ?: return
			if (time < 30.0) {
				time = 30.0
			}
			// convert to milliseconds
			time *= 1000

			handler.postDelayed(object: Runnable {
				override fun run() {
					if (adSlot.adUnit?.name != null) {
						val slot = PWAdSlot(adSlot.adUnit?.name!!)
						slot.load { loadRequest(slot, adView) }
					}
					handler.postDelayed(this, time.toLong())
				}
			}, time.toLong())
		}

		private fun loadRequest(adSlot: PWAdSlot, adView: PublisherAdView) {
			val adRequest = (adSlot.bid?.value ?: PublisherAdRequest.Builder()).apply {
				PlaywireSDK.configureRequestBuilder(this)
			}.build()
			adView.loadAd(adRequest)
		}
	}
}
