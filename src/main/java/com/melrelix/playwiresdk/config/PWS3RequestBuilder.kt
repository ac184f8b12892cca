/*
 * Builds the URL of a versioned Android config file from publisher, app and version ids, all
 * placed in the path without percent-encoding.
 */
package com.melrelix.playwiresdk.config

import android.net.Uri
import java.net.URL

internal class PWS3RequestBuilder(
    private val publisherId: String,
    private val appId: String,
    private val versionId: String
) : PWHttpDataUrlRequestBuilderInterface {
    override fun makeConfigFileURL(): URL? {
        val basePath = "https://app.sdk-vendor.example"

        val pathURI = Uri
            .parse(basePath)
            .buildUpon()
            .appendEncodedPath("config")
            .appendEncodedPath(publisherId)
            .appendEncodedPath(appId)
            .appendEncodedPath("android")
            .appendEncodedPath(versionId + ".json")
            .build()

        return URL(pathURI.toString())
    }

}
