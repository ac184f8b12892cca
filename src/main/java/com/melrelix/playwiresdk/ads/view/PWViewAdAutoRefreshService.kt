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
     * Each call cancels the previous timer and creates a new one-shot Timer, so only the latest
     * refresh is pending.
     */
    override fun scheduleAutoRefresh(interval: Long, handler: () -> Unit) {
        timer?.cancel()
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
