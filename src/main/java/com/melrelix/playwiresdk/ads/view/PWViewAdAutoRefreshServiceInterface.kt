/*
 * Schedules a refresh handler after a delay and lets a pending load be invalidated.
 */
package com.melrelix.playwiresdk.ads.view

interface PWViewAdAutoRefreshServiceInterface {
    /**
     * @param interval delay in milliseconds
     */
    fun scheduleAutoRefresh(interval: Long, handler: () -> Unit)

    fun invalidateLoad()
}
