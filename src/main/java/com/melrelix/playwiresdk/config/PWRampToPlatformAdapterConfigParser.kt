/*
 * Converts a Ramp config into a PWConfig. The Ramp parser decodes the raw string, and its callback
 * maps the settings to Amazon and Prebid server configs and each Ramp ad unit to a PWAdUnit with
 * refresh, sizes and per-bidder unit configs. Ad unit configs refer to server configs by the names
 * "Amazon" and "Prebid", so those strings must match. The handler gets null on a decode failure or
 * an unknown ad unit kind.
 */
package com.melrelix.playwiresdk.config

import com.melrelix.playwiresdk.PWAdMode
import com.melrelix.playwiresdk.PWAdServerConfig
import com.melrelix.playwiresdk.PWAdServerType
import com.melrelix.playwiresdk.PWAdSize
import com.melrelix.playwiresdk.PWAdUnit
import com.melrelix.playwiresdk.PWAdUnitConfig
import com.melrelix.playwiresdk.PWAppConfig
import com.melrelix.playwiresdk.PWBannerRefresh
import com.melrelix.playwiresdk.PWConfig
import com.melrelix.playwiresdk.PWConfigFileMetadata
import com.melrelix.playwiresdk.PWOMConfig
import java.util.NoSuchElementException

internal class PWRampToPlatformAdapterConfigParser(
    private val rampConfigParser: PWRampConfigParserProtocol,
    private val metadata: PWConfigFileMetadata
) : PWConfigParserProtocol {

    /**
     * The handler is called inside the Ramp parser's callback, and every path through that
     * callback calls it once, with either null or the finished config.
     */
    override fun parseConfig(data: String, handler: (PWConfig?) -> Unit) {
        rampConfigParser.parseConfig(data) { rampConfig -> 
            if (rampConfig == null) {
                handler(null)
                return@parseConfig
            }
            
            val adServerConfigs = mutableListOf<PWAdServerConfig>()
            
            // The Amazon server config is added only when the amazon block is present and enabled;
            // its account is the Amazon id and isTest is always true.
            rampConfig.settings.amazon?.let { amazonSettings ->
                if (amazonSettings.enabled) adServerConfigs.add(PWAdServerConfig(
                    name = "Amazon",
                    serverType = PWAdServerType.Amazon,
                    host = null,
                    account = amazonSettings.id,
                    useGeo = rampConfig.settings.geo,
                    isTest = true,
                    timeout = rampConfig.settings.timeout
                ))
            }
            
            rampConfig.settings.prebid?.let { prebidSettings ->
                if (prebidSettings.enabled) {
                    // The Prebid host comes from the metadata's Prebid environment, not from the
                    // Ramp file, and the account is fixed.
                    val host = when (metadata.prebidEnvironment) {
                        PWConfigFileMetadata.PrebidEnvironment.Production -> "https://bid-server.sdk-vendor.example/openrtb2/auction"
                        PWConfigFileMetadata.PrebidEnvironment.Dev -> "https://bid-server-dev.sdk-vendor.example/openrtb2/auction"
                    }

                    adServerConfigs.add(PWAdServerConfig(
                        name = "Prebid",
                        serverType = PWAdServerType.Prebid,
                        host = host,
                        account = "playwire",
                        useGeo = rampConfig.settings.geo,
                        isTest = null,
                        timeout = rampConfig.settings.timeout
                    ))
                }
            }
            
            val adUnits = mutableListOf<PWAdUnit>()
            for (adUnit in rampConfig.adUnits) {
                val mode: PWAdMode
                try {
                    // The Ramp unit kind maps to PWAdMode by constant name; a name with no match
                    // makes valueOf throw, and the whole parse ends with null instead of skipping
                    // that unit.
                    mode = PWAdMode.valueOf(adUnit.unit.name)
                } catch (e: Exception) {
                    handler(null)
                    return@parseConfig
                }

                var refresh: PWBannerRefresh? = null
                // The rate goes to autoTime for Auto, to manualTime for Manual and to both for
                // Hybrid, so Hybrid with rate 30 gives autoTime 30 and manualTime 30.
                if (adUnit.refresh != null) {
                    refresh = PWBannerRefresh(
                        autoTime = if (adUnit.refresh.type == PWRampConfigAdUnitRefreshType.Auto || adUnit.refresh.type == PWRampConfigAdUnitRefreshType.Hybrid) adUnit.refresh.rate else null,
                        manualTime = if (adUnit.refresh.type == PWRampConfigAdUnitRefreshType.Manual || adUnit.refresh.type == PWRampConfigAdUnitRefreshType.Hybrid) adUnit.refresh.rate else null,
                        manualCount = null
                    )
                }
                
                val adSizes = mutableListOf<PWAdSize>()
                // Only two-element [width, height] entries become sizes; entries of any other
                // length are dropped without error.
                for (sizeArray in adUnit.sizes) {
                    if (sizeArray.size == 2) adSizes.add(PWAdSize(width = sizeArray[0], height = sizeArray[1]))
                }
                
                val adUnitConfigs = mutableListOf<PWAdUnitConfig>()
                for (bid in adUnit.bids) {
                    // A bid's own size list replaces the ad unit sizes even when none of its
                    // entries are valid pairs and the list ends up empty; only a missing list
                    // falls back.
                    val sizes: MutableList<PWAdSize>? = if (bid.sizes != null) {
                        val bidSizes = mutableListOf<PWAdSize>()
                        for (sizeArray in bid.sizes) {
                            if (sizeArray.size == 2) bidSizes.add(PWAdSize(width = sizeArray[0], height = sizeArray[1]))
                        }
                        bidSizes
                    } else {
                        null
                    }
                    
                    val mappedSizes = sizes ?: adSizes
                    var adUnitConfig: PWAdUnitConfig? = null
                    when (bid.bidder) {
                        PWRampConfig_AdUnit_Bid_Type.Amazon -> {
                            // An Amazon bid without params or adUnitId is skipped through
                            // continue, so no config is added for it.
                            val adUnitId = bid.params?.adUnitId ?: continue
                            adUnitConfig = PWAdUnitConfig(serverConfig = "Amazon", adUnitId = adUnitId, adSizes = mappedSizes.toTypedArray())
                        }
                        // Prebid bids are covered by the single Prebid config added below
                        PWRampConfig_AdUnit_Bid_Type.Prebid -> {}
                    }

                    if (adUnitConfig != null) {
                        adUnitConfigs.add(adUnitConfig)
                    }
                }

                // One Prebid config per ad unit is added whenever Prebid is enabled in settings,
                // using the ad unit sizes rather than any bid sizes.
                if (rampConfig.settings.prebid?.enabled == true) {
                    try {
                        // The Prebid ad unit id is the last path segment of the ad unit code
                        val adUnitId = adUnit.code.split("/").last()
                        // For code /1234/app/banner the split gives "", "1234", "app", "banner",
                        // so adUnitId is banner; a code with no slash is used whole.
                        adUnitConfigs.add(PWAdUnitConfig(serverConfig = "Prebid", adUnitId = adUnitId, adSizes = adSizes.toTypedArray()))
                    } catch (e: NoSuchElementException) {
                        // ignore
                    }
                }
                
                // The full ad unit code becomes gadUnitId and the ad unit sizes become gadSizes;
                // strategy, autorefreshTime and customTargets are not taken from Ramp data.
                val mappedAdUnit = PWAdUnit(
                    name = adUnit.alias,
                    adUnitConfigs = adUnitConfigs.toTypedArray(),
                    strategy = null,
                    mode = mode,
                    autorefreshTime = null,
                    refresh = refresh,
                    gadUnitId = adUnit.code,
                    gadSizes = adSizes.toTypedArray(),
                    customTargets = null
                )

                adUnits.add(mappedAdUnit)
            }
            
            // coppa passes through as childProtection and stays null when the Ramp file omits it.
            val appConfig = PWAppConfig(
                gamAppId = rampConfig.settings.gamAppId,
                storeUrl = rampConfig.settings.storeUrl,
                childProtection = rampConfig.settings.coppa
            )
            
            val omConfig = PWOMConfig(
                partnerName = "Moat",
                partnerVersion = "1.0",
                apiCode = null
            )
            
            handler(PWConfig(
                serverConfigs = adServerConfigs.toTypedArray(),
                adUnits = adUnits.toTypedArray(),
                app = appConfig,
                om = omConfig
            ))
        }
    }
}
