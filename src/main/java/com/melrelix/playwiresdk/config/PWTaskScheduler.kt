package com.melrelix.playwiresdk.config

import java.util.Timer
import java.util.TimerTask

internal class PWTaskScheduler : PWTaskSchedulerInterface {
    private var timer: Timer? = null

    /**
     * Each call replaces the previous timer without cancelling it, so an earlier pending task
     * still runs.
     */
    public override fun scheduleTask(interval: Long, task: () -> Unit) {
        timer = Timer()
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                // The timer is cancelled before the task runs, so the task runs once on the timer
                // thread.
                timer?.cancel()
                timer = null
                task()
            }
        }, interval)
    }
}
