package com.melrelix.playwiresdk.ads.fullscreen.rewarded

import com.google.android.gms.ads.rewarded.RewardedAd

/**
 * Interface for a provider of GAM responses from a [RewardedAd].
 */
internal interface PWRewardedResponseProvider {

    /**
     * Returns the response info from the specified ad.
     *
     * @param rewardedAd The [RewardedAd] to get the response info from.
     *
     * @return A [String] describing the GAM-provided details related to the responding ad network.
     */
    fun getGAMResponseMessage(rewardedAd: RewardedAd): String

}

/**
 * Returns the response info from the specified ad using the GAM SDK.
 *
 * @param rewardedAd The [RewardedAd] to get the response info from.
 *
 * @return A formatted message giving information on the ad response.
 */
internal class PWRewardedGAMResponseProvider: PWRewardedResponseProvider {

    override fun getGAMResponseMessage(rewardedAd: RewardedAd): String {
        // Returns the SDK's text form of the response info for the loaded ad.
        return rewardedAd.responseInfo.toString()
    }

}
