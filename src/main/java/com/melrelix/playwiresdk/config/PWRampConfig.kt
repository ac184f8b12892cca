/*
 * Builds the settings and ad unit config tree from JSON, treating most fields as optional with
 * defaults. A few fields are required: a missing settings object, publisherId, ad unit unit, bid
 * bidder or refresh type makes the whole parse throw. An unknown unit, bidder or refresh value
 * drops just that entry.
 */
package com.melrelix.playwiresdk.config

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class PWRampConfig(
    val settings: PWRampConfig_Settings,
    val adUnits: List<PWRampConfig_AdUnit>
)

fun createRampConfig(json: JSONObject): PWRampConfig {
  val settingsJson = json.getJSONObject("settings")
  val settings = createSettings(settingsJson)

  /**
   * A missing adUnits array gives an empty list, but any entry that is not an object throws out of
   * this function.
   */
  val adUnitsJson = try {
    json.getJSONArray("adUnits")
  } catch (_: JSONException) { null }
  /**
   * Ad units whose unit is not recognised are skipped rather than failing the parse.
   */
  val adUnits = adUnitsJson?.let {
    List(it.length()) { index -> it.getJSONObject(index) }
      .mapNotNull { adUnitJson -> createAdUnit(adUnitJson) }
  } ?: emptyList()

  return PWRampConfig(settings, adUnits)
}

private fun createSettings(json: JSONObject): PWRampConfig_Settings {
  // This field is required; a missing or non-numeric value throws.
  val pubId = json.getInt("publisherId")

  val gamAppIdValue = try {
    json.getString("gamAppId")
  } catch (_: JSONException) { null }
  val gamAppId = gamAppIdValue ?: ""

  val storeUrlValue = try {
    json.getString("storeUrl")
  } catch (_: JSONException) { null }
  val storeUrl = storeUrlValue ?: ""

  // coppa, geo and timeout stay null when absent, unlike the string fields, which default to
  // empty.
  val coppa = try {
    json.getBoolean("coppa")
  } catch (_: JSONException) { null }

  val geo = try {
    json.getBoolean("geo")
  } catch (_: JSONException) { null }

  val timeout = try {
    json.getInt("timeout")
  } catch (_: JSONException) { null }

  val amazonJson = try {
    json.getJSONObject("amazon")
  } catch (_: JSONException) { null }
  val amazon = createConfigBidder(amazonJson)

  val prebidJson = try {
    json.getJSONObject("prebid")
  } catch (_: JSONException) { null }
  val prebid = createConfigBidder(prebidJson)

  return PWRampConfig_Settings(
    publisherId = pubId,
    gamAppId = gamAppId,
    storeUrl = storeUrl,
    coppa = coppa,
    geo = geo,
    timeout = timeout,
    amazon = amazon,
    prebid = prebid
  )
}

private fun createConfigBidder(json: JSONObject?): PWRampConfig_Bidder? {
  json ?: return null

  // A bidder object without a usable enabled flag counts as disabled.
  val enabled = try {
    json.getBoolean("enabled")
  } catch (_: JSONException) { false }

  // id stays null when absent.
  val id = try {
    json.getString("id")
  } catch (_: JSONException) { null }

  return PWRampConfig_Bidder(enabled, id)
}

private fun createBidParams(json: JSONObject?): PWRampConfig_AdUnit_Bid_Params? {
  json ?: return null
  val adUnitIdValue = try {
    json.getString("adUnitId")
  } catch (_: JSONException) { null }
  val adUnitId = adUnitIdValue ?: ""
  return PWRampConfig_AdUnit_Bid_Params(adUnitId)
}

private fun createAdUnitBid(json: JSONObject): PWRampConfig_AdUnit_Bid? {
  val bidderValue = json.getString("bidder")
  // Matching is exact against each enum value's bidType text, and an unrecognised bidder drops
  // this bid.
  val bidder = PWRampConfig_AdUnit_Bid_Type.values().find { it.bidType() == bidderValue }
  bidder ?: return null

  val paramsJson = try {
    json.getJSONObject("params")
  } catch (_: JSONException) { null }
  val params = createBidParams(paramsJson)

  val sizesJson = try {
    json.getJSONArray("sizes")
  } catch (_: JSONException) { null }
  // Unlike the ad unit's sizes, a missing array leaves this null. Each entry must be an array of
  // ints, so [[320,50],"x"] keeps only [320,50].
  val sizes = sizesJson?.let {
    List(it.length()) { index ->
      try {
        val sizeJson = it.getJSONArray(index)
        List(sizeJson.length()) { dimension ->
          sizeJson.getInt(dimension)
        }
      } catch (_: JSONException) { null }
    }.mapNotNull { size -> size }
  }

  return PWRampConfig_AdUnit_Bid(bidder, params, sizes)
}

private fun createAdUnitRefresh(json: JSONObject?): PWRampConfigAdUnitRefresh? {
  json ?: return null

  // A refresh object without a type throws, while an unknown type discards only the refresh
  // setting.
  val typeValue = json.getString("type")
  val type = PWRampConfigAdUnitRefreshType.values().find { it.refreshType() == typeValue }
  type ?: return null

  val rate = try {
    json.getInt("rate")
  } catch (_: JSONException) { null }

  return PWRampConfigAdUnitRefresh(type, rate)
}

private fun createAdUnit(json: JSONObject): PWRampConfig_AdUnit? {
  val aliasValue = try {
    json.getString("alias")
  } catch (_: JSONException) { null }
  // A missing alias or code becomes an empty string, never null.
  val alias = aliasValue ?: ""

  val unitValue = json.getString("unit")
  val unit = PWRampConfigAdUnitUnit.values().find { it.adMode() == unitValue }
  unit ?: return null

  val codeValue = try {
    json.getString("code")
  } catch (_: JSONException) { null }
  val code = codeValue ?: ""

  val refreshJson = try {
    json.getJSONObject("refresh")
  } catch (_: JSONException) { null }
  val refresh = createAdUnitRefresh(refreshJson)

  val sizesJson = try {
    json.getJSONArray("sizes")
  } catch (_: JSONException) { null }
  // A size entry with any non-integer dimension is dropped whole, so [[300,250],[300,"a"]] yields
  // one size.
  val sizes = sizesJson?.let {
    List(it.length()) { index ->
      try {
        val sizeJson = it.getJSONArray(index)
        List(sizeJson.length()) { dimension ->
          sizeJson.getInt(dimension)
        }
      } catch (_: JSONException) { null }
    }.mapNotNull { size -> size }
  } ?: emptyList()

  val bidsJson = try {
    json.getJSONArray("bids")
  } catch (_: JSONException) { null }
  val bids = bidsJson?.let {
    // Non-object bid entries throw, while bids with unknown bidders are filtered out.
    List(it.length()) { index ->
      val bidJson = it.getJSONObject(index)
      createAdUnitBid(bidJson)
    }
  }?.mapNotNull { bid -> bid } ?: emptyList()

  return PWRampConfig_AdUnit(
    alias = alias,
    unit = unit,
    code = code,
    sizes = sizes,
    refresh = refresh,
    bids = bids
  )
}
