/*
 * Builds the download URL of an app's Ramp config file, choosing the host by Ramp environment and
 * adding publisher and app ids as path segments.
 */
package com.melrelix.playwiresdk.config

import android.net.Uri
import com.melrelix.playwiresdk.PWConfigFileMetadata
import java.net.URL

internal class PWRampRequestBuilder(
    private val publisherId: String,
    private val appId: String,
    private val environment: PWConfigFileMetadata.RampEnvironment
) : PWHttpDataUrlRequestBuilderInterface {
    override fun makeConfigFileURL(): URL? {
        val basePath = 
            when (environment) {
                PWConfigFileMetadata.RampEnvironment.Production -> "https://config.sdk-vendor.example"
                PWConfigFileMetadata.RampEnvironment.Staging -> "https://configs-staging.sdk-vendor.example"
            }

        val pathURI = Uri
            .parse(basePath)
            .buildUpon()
            .appendEncodedPath(publisherId)
            .appendEncodedPath("apps")
            .appendEncodedPath(appId)
            .appendEncodedPath("config.json")
            .build()

        return URL(pathURI.toString())
    }
}
