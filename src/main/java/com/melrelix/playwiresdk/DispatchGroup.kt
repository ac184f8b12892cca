package com.melrelix.playwiresdk

/**
 * A wrapper around a counter composited with a runnable
 *
 * Use enter() and leave() to increment and decrement the counter.
 * Use notify() to provide the runnable.
 *
 * The runnable will be fired only if notify() was called
 * and the counter is at 0 or lower.
 */
class DispatchGroup {
    private var runnable: (() -> Unit)? = null
    private var count = 0

    /**
     * Enters the dispatch group
     */
    @Synchronized
    fun enter() {
        count += 1
    }

    /**
     * Exits the dispatch group
     */
    @Synchronized
    fun leave() {
        count -= 1
        notifyGroup()
    }

    /**
     * Finally registers the action to take.
     */
    fun notify(runnable: () -> Unit) {
        // Not synchronized, so it can race with leave(). Calling notify() with count already 0
        // fires immediately.
        this.runnable = runnable
        notifyGroup()
    }

    /**
     * Attempts to fire action if one is registered.
     */
    private fun notifyGroup() {
        // Runs on every leave() and notify() while count is zero or below, so it can fire more
        // than once. Cleared never: a later enter/leave pair fires it again.
        runnable?.let {
            if (count <= 0) {
                it()
            }
        }
    }
}
