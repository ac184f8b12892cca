/*
 * Lists ad unit kinds, each tied to the exact config text that createAdUnit compares with the unit
 * field. Any text not listed here causes that ad unit to be skipped.
 */
package com.melrelix.playwiresdk.config

enum class PWRampConfigAdUnitUnit {
    Banner { override fun adMode(): String = "banner" },
    BannerAnchored { override fun adMode(): String = "banner_anchored" },
    BannerInline { override fun adMode(): String = "banner_inline" },
    Interstitial { override fun adMode(): String = "interstitial" },
    Rewarded { override fun adMode(): String = "rewarded_ad" },
    AppOpenAd { override fun adMode(): String = "app_open" },
    RewardedInterstitial { override fun adMode(): String = "rewarded_interstitial" },
    Native { override fun adMode(): String = "native_ad" };

    internal abstract fun adMode(): String
}
