/*
 * Module-internal contract that schedules a task with an interval value.
 */
package com.melrelix.playwiresdk.config

internal interface PWTaskSchedulerInterface {
    fun scheduleTask(interval: Long, task: () -> Unit)
}
