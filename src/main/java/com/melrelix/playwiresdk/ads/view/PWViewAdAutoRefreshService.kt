package com.melrelix.playwiresdk.ads.view

import java.util.Timer
import kotlin.concurrent.schedule

/**
 * Default implementation of [PWViewAdAutoRefreshServiceInterface] that uses
 * a [Timer] to schedule auto-refresh tasks.
 */
class PWViewAdAutoRefreshService : PWViewAdAutoRefreshServiceInterface {
    private var timer: Timer? = null

    /**
     * Each call creates a new one-shot Timer and overwrites the old reference, so an earlier
     * pending timer is no longer cancelled by invalidateLoad.
     */
    override fun scheduleAutoRefresh(interval: Long, handler: () -> Unit) {
        timer = Timer().also { it.schedule(interval) { handler() } }
    }

    /**
     * Cancels the pending refresh, if any, and drops the timer, so repeat calls do nothing.
     */
    override fun invalidateLoad() {
        timer?.cancel()
        timer = null
    }
}
