package com.melrelix.playwiresdk.ads.fullscreen.rewarded

import android.content.Context
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * Interface for a loader that loads [RewardedAd] instances.
 */
internal interface PWRewardedAdLoaderInterface {

    /**
     * Starts a request to load an ad for the given ad unit ID.
     *
     * @param context The context used to load the ad.
     * @param adUnitId The ad unit ID of the ad to load.
     * @param adManagerAdRequest The [AdManagerAdRequest] used to load the ad.
     * @param loadCallback Callback to be executed when the ad has finished loading.
     */
    fun load(
        context: Context,
        adUnitId: String,
        adManagerAdRequest: AdManagerAdRequest,
        loadCallback: RewardedAdLoadCallback
    )

}

/**
 * Loads rewarded ads using [RewardedAd].
 */
internal class PWRewardedAdLoader: PWRewardedAdLoaderInterface {

    /**
     * Starts a request to load an ad for the given ad unit ID.
     *
     * @param context The context used to load the ad.
     * @param adUnitId The ad unit ID of the ad to load.
     * @param adManagerAdRequest The [AdManagerAdRequest] used to load the ad.
     * @param loadCallback Callback to be executed when the ad has finished loading.
     */
    override fun load(
        context: Context,
        adUnitId: String,
        adManagerAdRequest: AdManagerAdRequest,
        loadCallback: RewardedAdLoadCallback
    ) {
        // Delegates to the Ad Manager rewarded loader; results arrive through loadCallback.
        RewardedAd.load(context, adUnitId, adManagerAdRequest, loadCallback)
    }

}
