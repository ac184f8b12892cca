/*
 * Sends analytics events to Firebase Analytics, and reports logging as enabled only when a default
 * FirebaseApp exists for the context.
 */
package com.melrelix.playwiresdk.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

/**
 * Utility class for logging events to Firebase Analytics
 */
class PWFirebaseAnalyticsLogger(private val context: Context) : PWAnalyticsLoggerInterface {
    override fun isLoggingEnabled(): Boolean {
        // firstNotNullOfOrNull keeps the first default app; comparing that result with null turns
        // it into a yes or no.
        return FirebaseApp.getApps(context).firstNotNullOfOrNull {
            if (it.isDefaultApp) it else null
        } != null
    }
    override fun log(name: String, parameters: Map<String, String>?) {
       // Null parameters reach logEvent as null; otherwise each entry becomes a string value in a
       // Bundle.
       val params = parameters?.let {
           val bundle = Bundle()
           it.forEach { (key, value) -> bundle.putString(key, value) }
           bundle
       }
        Firebase.analytics.logEvent(name, params)
    }
}
