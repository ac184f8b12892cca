/*
 * Keeps one text value mirrored to a named file: assigning cache writes the file, or removes it
 * for null, and construction reads the file back. Storage errors are swallowed, so a failed read
 * falls back to null.
 */
package com.melrelix.playwiresdk.config

import android.content.Context

class PWFileCache(
    private val filename: String,
    private val context: Context,
    private val cacheStorage: PWCacheStorageInterface = PWFileCacheStorage()
) : PWFileCacheInterface {

    private fun load(): String? {
        try {
            return cacheStorage.readFile(context, filename)
        } catch (e: Exception) {
        }
        return null
    }

    private fun save(contents: String?) {
        try {
            if (contents == null) {
                cacheStorage.removeFile(context, filename)
            } else {
                cacheStorage.writeFile(context, filename, contents)
            }
        } catch (e: Exception) {}
    }

    override var cache: String? = null
        set(value) {
            field = value
            save(field)
        }

    /**
     * The assignment goes through the setter, so a missing file also leads to a removal call.
     */
    init {
        // load cache as we can
        cache = load()
    }
}
