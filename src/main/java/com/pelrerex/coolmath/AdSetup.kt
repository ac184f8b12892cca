/*
 * Starts the Playwire SDK and turns its ad notifications into analytics events. init begins
 * initialization, whose callback later posts true to initialized and calls success. Without
 * waiting for that callback, init then registers a notifier listener whose filter accepts every
 * event. The listener maps impression, request-success and request-failure events to analytics
 * event names. It adds placement and ad unit IDs from the event context and the mediation adapter
 * name from the response when present, and logAdEvent merges these into one parameter map.
 */
package com.pelrerex.coolmath

import android.app.Activity
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.pelrerex.coolmath.utils.AnalyticsManager
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.ResponseInfo
import com.melrelix.playwiresdk.PWNotifier
import com.melrelix.playwiresdk.PlaywireSDK

class AdSetup {
    companion object {
        const val publisherId = "YOUR_PUBLISHER_ID"
    }

    /**
     * Only ever set to true, and through postValue, so observers receive the value on the main
     * thread.
     */
    private val _initialized = MutableLiveData<Boolean>()
    val initialized: MutableLiveData<Boolean>
        get() = _initialized

    fun init(
        activity: Activity,
        success: () -> Unit
    ) {
        Log.i("Ads", "configure()")

        Log.i("PlaywireSDK", "will initialize")
        PlaywireSDK.initialize(publisherId, "YOUR_APP_ID", activity) {
            Log.i("PlaywireSDK", "initialized")
            _initialized.postValue(true)
            success()
        }

        Log.d("Ads", "PlaywireSDK.adUnitNames = ${PlaywireSDK.adUnitNames()}")

        PWNotifier.addListener(
            this,
            fun(event: String, critical: Boolean, context: Map<String, Any?>): Boolean {
                Log.d("PWSDK", "Filter Event $critical: $event  Context: ${context}")
                return true
            },
            fun(notifier: Any, event: String, critical: Boolean, context: Map<String, Any?>, data: Map<String, Any?>) {
                val params = mutableMapOf<String, String>()
                // The adapter name is added only when the response is a ResponseInfo with a
                // non-null adapter class name; otherwise params stays empty.
                data["response"]?.let {
                    if (it is ResponseInfo) {
                        Log.i("Ads", it.toString())
                        it.mediationAdapterClassName?.let { adName ->
                            params["ad_network_name"] = adName
                        }
                    }
                }
                val adName = context["adName"] as String?
                val gadUnitId = context["gadUnitId"] as String?
                when(event) {
                    "gamImpression" -> logAdEvent("ad_cmg_exposure", adName, gadUnitId, params)
                    "gamRequestSuccess" -> logAdEvent("ad_cmg_received", adName, gadUnitId, params)
                    "gamRequestFail" -> data["error"]?.let { error ->
                        if (error is LoadAdError) {
                            Log.e("Ads", mapOf<String, Any?>(
                                "errorDomain" to error.domain,
                                "errorCode" to error.code,
                                "errorMessage" to error.message,
                                "errorCause" to error.cause
                            ).toString())
                            // The error code is sent as text and the response params are added to
                            // it; for example, code 3 with an adapter name yields ad_error_msg=3
                            // plus ad_network_name.
                            logAdEvent("ad_cmg_failed", adName, gadUnitId, mutableMapOf("ad_error_msg" to error.code.toString()).also { it.putAll(params) })
                        }
                    }
                }

                Log.d("Ads", "PWA Logger \nEvent ${if (critical) "<CRITICAL>" else ""}: $event  \nContext: $context \nData: $data")
            }
        )
    }

    private fun logAdEvent(
        eventName: String,
        adName: String?,
        gadUnitId: String?,
        extraParameters: Map<String, String>?,
    ) {
        // Later sources win when keys clash, so extraParameters can overwrite placement_name or
        // ad_unit_id.
        val params = mutableMapOf<String, String>()
        adName?.let {
            params["placement_name"] = it
        }
        gadUnitId?.let {
            params["ad_unit_id"] = it
        }
        extraParameters?.let {
            params.putAll(it)
        }
        Log.d("Ads", "logEvent(eventName=$eventName) with params = $params")
        AnalyticsManager.logEvent(eventName, params)
    }
}
