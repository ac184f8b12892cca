package com.melrelix.playwiresdk.config

import java.util.Timer
import java.util.TimerTask

internal class PWTaskScheduler : PWTaskSchedulerInterface {
    private var timer: Timer? = null

    /**
     * Each call replaces the previous timer without cancelling it, so an earlier pending task
     * still runs.
     */
    override fun scheduleTask(interval: Long, task: () -> Unit) {
        val timer = Timer()
        this.timer = timer
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Each task cancels its own timer before it runs, so the task runs once on the
                // timer thread and a newer timer is left pending.
                timer.cancel()
                if (this@PWTaskScheduler.timer === timer) this@PWTaskScheduler.timer = null
                task()
            }
        }, interval)
    }
}
