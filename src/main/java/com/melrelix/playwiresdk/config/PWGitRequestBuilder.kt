/*
 * Builds the config download URL from a fixed host and repository path, followed by branch,
 * publisher, app, platform and a version-named JSON file, with the token as a query parameter.
 */
package com.melrelix.playwiresdk.config

import android.net.Uri
import java.net.URL

class PWGitRequestBuilder(
    private val publisherId: String,
    private val appId: String,
    private val versionId: String,
    private val gitBranch: String,
    private val gitToken: String
) : PWHttpDataUrlRequestBuilderInterface {

    override fun makeConfigFileURL(): URL {
        // Segments are appended as already encoded, so a value containing slashes adds extra path
        // levels.
        val urlString = Uri.parse("https://raw.githubusercontent.com")
            .buildUpon()
            .appendEncodedPath("example-org/sample-settings")
            .appendEncodedPath(gitBranch)
            .appendEncodedPath("config")
            .appendEncodedPath(publisherId)
            .appendEncodedPath(appId)
            .appendEncodedPath("android")
            .appendEncodedPath("$versionId.json")
            .appendQueryParameter("token", gitToken)
            .build()
            .toString()
        return URL(urlString)
    }
}
