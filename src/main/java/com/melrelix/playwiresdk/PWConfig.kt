/*
 * Turns a parsed org.json object into the PWConfig model. createStoreConfig is the only public
 * entry and hands each section to a private builder; ad units in turn build their unit configs,
 * sizes, refresh settings and custom targets. Required fields use get* calls, so a missing or
 * mistyped one throws JSONException out of createStoreConfig, while optional fields become null,
 * false or a default. Enum fields go through valueOf, which throws IllegalArgumentException on an
 * unknown or wrongly cased name.
 */
package com.melrelix.playwiresdk

import org.json.JSONException
import org.json.JSONObject

/**
 * Model of the full config file
*/
data class PWConfig(
    val serverConfigs: Array<PWAdServerConfig>?,
    val adUnits: Array<PWAdUnit>,
    val app: PWAppConfig,
    val om: PWOMConfig?
)

fun createStoreConfig(json: JSONObject): PWConfig {
    /**
     * An absent serverConfigs gives null, not an empty array; each element must be an object or
     * getJSONObject throws.
     */
    val servers = json.optJSONArray("serverConfigs")?.let { arr ->
        Array(arr.length()) { i -> createServerConfig(arr.getJSONObject(i)) }
    }

    /**
     * adUnits is required; an empty array is allowed and yields no units.
     */
    val units = json.getJSONArray("adUnits")
    val unitsList = Array(units.length()) { i -> createAdUnit(units.getJSONObject(i)) }

    val configAppObj = json.getJSONObject("app")
    val app = createAppConfig(configAppObj)

    /**
     * optJSONObject gives null when om is missing, and createOMConfig passes that null through.
     */
    val omConfigObj = json.optJSONObject("om")
    val om = createOMConfig(omConfigObj)

    return PWConfig(servers, unitsList, app, om)
}

private fun createServerConfig(serverObj: JSONObject): PWAdServerConfig {
    val name = serverObj.getString("name")
    // valueOf needs an exact, case-sensitive match, and its IllegalArgumentException is not caught
    // here.
    val type = PWAdServerType.valueOf(serverObj.getString("serverType"))
    val host = try { serverObj.getString("host") } catch (e: JSONException) { null }
    val account = try { serverObj.getString("account") } catch (e: JSONException) { null }
    // Missing flags read as false.
    val isGeo = serverObj.optBoolean("useGeo")
    val isTest = serverObj.optBoolean("isTest")
    val timeout = try { serverObj.getInt("timeout") } catch (e: JSONException) { null }

    return PWAdServerConfig(name, type, host, account, isGeo, isTest, timeout)
}

private fun createOMConfig(omObj: JSONObject?): PWOMConfig? {
    if (omObj == null) return null
    val partnerName = omObj.getString("partnerName")
    val partnerVersion = omObj.getString("partnerVersion")
    val apiCode = try { omObj.getInt("apiCode") } catch (e: JSONException) { null }
    return PWOMConfig(partnerName, partnerVersion, apiCode)
}

private fun createAdUnit(unitObj: JSONObject): PWAdUnit {
    val name = unitObj.getString("name")
    val adUnitConfigs = unitObj.optJSONArray("adUnitConfigs")?.let { arr ->
        Array(arr.length()) { i -> createUnitConfig(arr.getJSONObject(i)) }
    }
    val mode = PWAdMode.valueOf(unitObj.getString("mode"))
    val refreshObj = unitObj.optJSONObject("refresh")
    // optDouble returns NaN when the key is missing or not numeric; that NaN is turned into null
    // below, so 0.0 and absent stay distinct.
    val autorefreshTime = unitObj.optDouble("autorefreshTime")
    val refresh = refreshObj?.let { obj -> createBannerRefresh(obj) }
    val gadUnitId = unitObj.getString("gadUnitId")
    val gadSizes = unitObj.optJSONArray("gadSizes")?.let { arr ->
        Array(arr.length()) { i -> createSize(arr.getJSONObject(i)) }
    }

    val custom = unitObj.optJSONObject("customTargets")?.let { obj -> createCustomTargets(obj) }

    return PWAdUnit(
        name = name,
        adUnitConfigs = adUnitConfigs,
        strategy = try {
            // Only a missing strategy falls back to Priority: an unknown name such as "Fastest"
            // throws IllegalArgumentException, which this catch does not handle.
            PWAdBidStrategyType.valueOf(unitObj.getString("strategy"))
        } catch (e: JSONException) {
            PWAdBidStrategyType.Priority
        },
        mode = mode,
        autorefreshTime = if (autorefreshTime.isNaN()) null else autorefreshTime,
        refresh = refresh,
        gadUnitId = gadUnitId,
        gadSizes = gadSizes,
        customTargets = custom
    )
}

private fun createUnitConfig(unitObj: JSONObject): PWAdUnitConfig {
    val serverConfig = unitObj.getString("serverConfig")
    val adUnitId = unitObj.getString("adUnitId")
    val adSizes = unitObj.optJSONArray("adSizes")?.let { arr ->
        Array(arr.length()) { i -> createSize(arr.getJSONObject(i)) }
    }

    return PWAdUnitConfig(serverConfig, adUnitId, adSizes)
}

private fun createSize(sizeObj: JSONObject): PWAdSize {
    val width = sizeObj.getInt("width")
    val height = sizeObj.getInt("height")

    return PWAdSize(width, height)
}

private fun createCustomTargets(customObj: JSONObject): Map<String, String> {
    val targets = mutableMapOf<String, String>()
    val keys = customObj.keys()
    // A key whose value getString cannot return is skipped instead of failing the whole config;
    // the remaining entries are kept.
    keys.asSequence().forEach {
        try {
            val value = customObj.getString(it)
            targets[it] = value
        } catch (e: JSONException) { }
    }

    return targets
}

private fun createBannerRefresh(refreshObj: JSONObject): PWBannerRefresh {
    // Each refresh field is read on its own: {"autoTime": 30} gives autoTime 30 with manualTime
    // and manualCount null.
    val autoTime = try { refreshObj.getInt("autoTime") } catch (e: JSONException) { null }
    val manualTime = try { refreshObj.getInt("manualTime") } catch (e: JSONException) { null }
    val manualCount = try { refreshObj.getInt("manualCount") } catch (e: JSONException) { null }

    return PWBannerRefresh(autoTime = autoTime, manualTime = manualTime, manualCount = manualCount)
}

private fun createAppConfig(configObj: JSONObject): PWAppConfig {
    val gamAppId = configObj.getString("gamAppId")
    val storeUrl = try { configObj.getString("storeUrl") } catch (e: JSONException) { null }
    // A missing or unreadable childProtection becomes null, kept apart from an explicit false.
    val childProtection = try { configObj.getBoolean("childProtection") } catch (e: JSONException) { null }

    return PWAppConfig(gamAppId = gamAppId, storeUrl = storeUrl, childProtection = childProtection)
}
