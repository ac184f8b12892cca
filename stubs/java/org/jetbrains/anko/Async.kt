// Stand-in for anko-commons: doAsync runs the block on a background thread and prints what it throws. Not the vendor's code.
package org.jetbrains.anko

fun <T> T.doAsync(task: T.() -> Unit) {
    val receiver = this
    // Starts a new daemon thread per call and returns nothing, while Anko submits the task to a
    // shared executor and returns a Future.
    Thread {
        try {
            receiver.task()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }.apply { isDaemon = true }.start()
}
