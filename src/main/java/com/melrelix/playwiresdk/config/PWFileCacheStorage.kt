/*
 * Reads, writes and deletes whole text files by name inside the app's cache directory.
 */
package com.melrelix.playwiresdk.config

import android.content.Context
import java.io.File

class PWFileCacheStorage : PWCacheStorageInterface {
    override fun readFile(context: Context, filename: String): String? {
        // A missing file yields null instead of an exception, and writing replaces any previous
        // contents.
        val file = File(context.cacheDir, filename)
            .takeIf { it.exists() }
        return file?.bufferedReader()?.use { it.readText() }
    }

    override fun writeFile(context: Context, filename: String, contents: String) {
        File(context.cacheDir, filename).writeText(contents)
    }

    override fun removeFile(context: Context, filename: String) {
        File(context.cacheDir, filename).delete()
    }
}
