/*
 * Lists the ad formats as plain constants; banners come in generic, anchored and inline variants.
 */
package com.melrelix.playwiresdk

/**
 * Ad formats; the names match PWRampConfigAdUnitUnit and the "mode" strings of the config.
 */
enum class PWAdMode {
    Banner,
    BannerAnchored,
    BannerInline,
    Interstitial,
    Rewarded,
    AppOpenAd,
    RewardedInterstitial,
    Native
}
