package com.melrelix.playwiresdk.config

import android.content.Context
import com.melrelix.playwiresdk.PWNotifier
import java.lang.ref.WeakReference

class PWCachedDataLoader(
    private val context: Context,
    internal val fileCache: PWFileCacheInterface =
        PWFileCache("PWConfig.json", context),
    private val dataLoader: PWDataLoaderInterface,
    private val renewDataLoader: PWDataLoaderInterface?
) : PWDataLoaderInterface {
    override fun loadConfigData(handler: (String?, Boolean) -> Unit) {
        // Callbacks must not keep this loader alive
        val weakReference = WeakReference(this)
        // A cached copy is returned at once with failure false, and the renew loader only
        // refreshes the cache for the next launch.
        fileCache.cache?.let {
            PWNotifier.notifyEvent("configCacheSuccess")
            handler(it, false)
            // The renewed content is never passed to the handler, so the caller keeps the cached
            // copy for this load; a failed renewal keeps the cache.
            renewDataLoader?.loadConfigData { content, failure ->
                content ?: return@loadConfigData
                weakReference.get()?.fileCache?.cache = content
                PWNotifier.notifyEvent("configCacheUpdated")
            }
            return
        }
        PWNotifier.notifyEvent("configCacheEmpty")
        // With no cache the handler waits for the full loader, and whatever it returns, null or
        // not, is written to the cache first.
        dataLoader.loadConfigData { content, failure ->
            weakReference.get()?.fileCache?.cache = content
            PWNotifier.notifyEvent("configCacheUpdated")
            handler(content, failure)
        }
    }
}
