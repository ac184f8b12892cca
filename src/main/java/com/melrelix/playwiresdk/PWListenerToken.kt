/*
 * Holds a cancellation closure; cancel() just invokes it.
 */
package com.melrelix.playwiresdk

data class PWListenerToken internal constructor(
    val cancelationClosure: () -> Unit
) {
    fun cancel() = cancelationClosure()
}
