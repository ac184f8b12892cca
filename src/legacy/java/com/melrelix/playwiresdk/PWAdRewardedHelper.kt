/*
 * Creates a RewardedAd and starts loading it for a slot in Rewarded mode, returning null when the
 * slot has no unit or a different mode.
 */
package com.melrelix.playwiresdk

import android.content.Context

import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class PWAdRewardedHelper {
	companion object {
		fun createRewarded(adSlot: PWAdSlot, context: Context, adLoadCallback: RewardedAdLoadCallback?): RewardedAd? {
			val adUnit = adSlot.adUnit ?:  return null
			if (adUnit.mode != PWAdMode.Rewarded) return null
			val adRewarded = RewardedAd(context, adUnit.gadUnitId)
			val adRequest = (adSlot.bid?.value ?: PublisherAdRequest.Builder()).apply {
				PlaywireSDK.configureRequestBuilder(this)
			}.build()
			// Loading is asynchronous, so the returned ad may not be ready yet; adLoadCallback
			// reports the outcome.
			adRewarded.loadAd(adRequest, adLoadCallback)
			return adRewarded
		}
	}
}
