/*
 * Wraps another loader and repeats its load after a delay while it reports no data with a
 * retriable flag, up to count attempts in total. It then passes one final result to the caller's
 * handler, and the retriable flag it hands on is always false.
 */
package com.melrelix.playwiresdk.config

import com.melrelix.playwiresdk.PWNotifier
import java.lang.ref.WeakReference

class PWDataLoaderRetrier(
    private val dataLoader: PWDataLoaderInterface,
    private val count: Int,
    private val timeInterval: Long
) : PWDataLoaderInterface {

    private var loadCount = 0

    internal var taskScheduler: PWTaskSchedulerInterface =
        PWTaskScheduler()

    override fun loadConfigData(handler: (String?, Boolean) -> Unit) {
        // Counts the first attempt. With count 3 the loader runs at most three times, and a count
        // of 1 or less never retries.
        loadCount = 1
        innerLoad(handler)
    }

    private fun innerLoad(handler: (String?, Boolean) -> Unit) {
        // The weak capture means that if this retrier is collected during a load, the handler is
        // never called.
        val ref = WeakReference(this)
        dataLoader.loadConfigData { data, retriable ->
            ref.get()?.handleResults(data, retriable, handler)
        }
    }

    private fun handleResults(
        data: String?,
        retriable: Boolean,
        handler: (String?, Boolean) -> Unit
    ) {
        if (data != null) {
            handler(data, false)
        } else {
            if (retriable && (loadCount < count)) {
                PWNotifier.notifyEvent(
                    "configRetry",
                    params = mapOf(
                        "count" to count,
                        "total" to loadCount
                    )
                )
                loadCount += 1
                val ref = WeakReference(this)
                taskScheduler.scheduleTask(timeInterval) {
                    ref.get()?.innerLoad(handler)
                }
            } else {
                handler(null, false)
            }
        }
    }
}
