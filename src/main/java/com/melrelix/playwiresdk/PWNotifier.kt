/*
 * Broadcasts named events to listeners held only weakly. addListener stores a channel under a
 * fresh WeakReference key and returns a token that removes it; notifyEvent walks a snapshot of
 * channels, prunes collected listeners, and runs each action whose filter accepts the event.
 */
package com.melrelix.playwiresdk

import android.util.Log
import java.lang.ref.WeakReference

object PWNotifier {

    private data class PWChannel<T>(
        val listenerRef: WeakReference<T>,
        val filter: (String, Boolean, Map<String, Any>) -> Boolean,
        val action: (listener: T, event: String, critical: Boolean, context: Map<String, Any>, data: Map<String, Any>) -> Unit
    )

    /**
     * WeakReference keys compare by identity, so registering the same listener twice makes two
     * channels.
     */
    private val channels: HashMap<WeakReference<out Any>, PWChannel<out Any>> = hashMapOf()

    fun timestamp(): Long {
        return System.currentTimeMillis()
    }

    fun startConsoleLogger() {
        startConsoleLoggerWithFilter { _, _, _ -> true }
    }

    fun startConsoleLoggerWithFilter(filter: (String, Boolean, Map<String, Any>) -> Boolean) {
        // The notifier object is itself the listener, so this channel is never pruned; each call
        // adds another logger.
        this.addListener(this, filter) { _, event, critical, context, data ->
            Log.d("PWSDK", "Logger \nEvent ${if (critical) "<CRITICAL>" else ""}: $event  \nContext: $context \nData: $data")
        }
    }

    fun <T: Any> addListener(
        listener: T,
        filter: (String, Boolean, Map<String, Any>) -> Boolean,
        action: (listener: T, event: String, critical: Boolean, context: Map<String, Any>, data: Map<String, Any>) -> Unit
    ): PWListenerToken {
        val weakRef: WeakReference<T> = WeakReference(listener)
        channels[weakRef] = PWChannel(weakRef, filter, action)
        // Cancel removes this channel by key; repeats do nothing.
        return PWListenerToken {
            channels.remove(weakRef)
        }
    }

    fun notifyEvent(eventType: String, isError: Boolean = false, logContext: Map<String, Any>? = null, data: Map<String, Any>? = null) {
        // Looping over a copy lets channels be removed during iteration without disturbing the
        // loop.
        val channelsCopy = HashMap(channels).values

        for (channel in channelsCopy) {
            val ref = channel.listenerRef.get()
            // A null referent means the listener was garbage-collected, so its channel is dropped
            // here.
            if (ref == null) {
                channels.remove(channel.listenerRef)
                continue
            }

            // Null maps become empty ones, so filters and actions never receive null.
            val innerContext = logContext ?: hashMapOf<String, Any>()
            val innerData = data ?: mapOf<String, Any>()

            val inner = channel as PWChannel<Any>
            if (inner.filter(eventType, isError, innerContext)) {
                inner.action(ref, eventType, isError, innerContext, innerData)
            }
        }
    }

    fun notifyEvent(eventType: String, uploadLogs: Boolean = false, params: Map<String, Any>?) = notifyEvent(eventType, uploadLogs, null, params)

    fun notifyEvent(eventType: String, extras: Map<String, Any>) = notifyEvent(eventType, false, null, extras)

    fun notifyEvent(eventType: String, logContext: Map<String, Any>?, extra: Map<String, Any>?) = notifyEvent(eventType, false, logContext, extra)
}
