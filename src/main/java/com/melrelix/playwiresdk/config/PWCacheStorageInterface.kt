/*
 * Reads, writes and removes named text files through a Context; reading a file may return null.
 */
package com.melrelix.playwiresdk.config

import android.content.Context

interface PWCacheStorageInterface {
    fun readFile(context: Context, filename: String): String?

    fun writeFile(context: Context, filename: String, contents: String)

    fun removeFile(context: Context, filename: String)
}
