package com.melrelix.playwiresdk

/**
 * Class representing app data.
 */
data class PWAppConfig(
    val gamAppId: String?,
    val storeUrl: String?,
    val childProtection: Boolean?
)
