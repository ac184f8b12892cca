/*
 * Runs the consent flow through a replaceable platform wrapper. Debug settings and reset are
 * applied first, then consent info is updated, then the form is loaded and shown only when one is
 * available and needed. Every path, failures included, ends by passing completed whether the
 * consent status is OBTAINED.
 */
package com.melrelix.playwiresdk

import android.app.Activity
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.ConsentForm

class PWUMPManager(private val userMessagingPlatform: UserMessagingPlatformInterface = UserMessagingPlatformImpl()) {
    var debug: PWUMPDebug? = null

    fun requestConsent(activity: Activity, completed: ((Boolean) -> Unit)?) {
        val paramsBuilder = ConsentRequestParameters.Builder()
        // Copied to a local so the settings step and the reset check use the same value even if
        // the property changes meanwhile.
        val debug = this.debug
        debug?.let {
            paramsBuilder.setConsentDebugSettings(it.debugSettings)
        }
        val requestParams = paramsBuilder
            .setTagForUnderAgeOfConsent(false)
            .build()
        val consentInformation = userMessagingPlatform.getConsentInformation(activity)
        // The reset runs before the update request, so the update starts from cleared consent
        // info.
        if (debug?.reset ?: false) consentInformation.reset()
        consentInformation.requestConsentInfoUpdate(
            activity,
            requestParams,
            {
                if (consentInformation.isConsentFormAvailable) {
                    loadForm(consentInformation, activity, completed)
                } else {
                    completed?.invoke(personalizedAdsAllowed(consentInformation))
                }
            },
            { completed?.invoke(personalizedAdsAllowed(consentInformation)) }
        )
    }

    private fun loadForm(consentInformation: ConsentInformation, activity: Activity, completed: ((Boolean) -> Unit)?) {
        userMessagingPlatform.loadConsentForm(
            activity,
            { presentForm(it, consentInformation, activity, completed) },
            { completed?.invoke(personalizedAdsAllowed(consentInformation)) }
        )
    }

    private fun presentForm(consentForm: ConsentForm, consentInformation: ConsentInformation, activity: Activity, completed: ((Boolean) -> Unit)?) {
        // The form is shown only while consent is still REQUIRED. Otherwise the current status is
        // reported without any UI.
        if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
            // A successful close and a show error both report the status as read after the form
            // finishes.
            consentForm.show(activity) { error ->
                if (error == null) {
                    completed?.invoke(personalizedAdsAllowed(consentInformation))
                } else {
                    completed?.invoke(personalizedAdsAllowed(consentInformation))
                }
            }
        } else {
            completed?.invoke(personalizedAdsAllowed(consentInformation))
        }
    }

    private fun personalizedAdsAllowed(consentInformation: ConsentInformation): Boolean {
        // Any other status, such as REQUIRED, NOT_REQUIRED or UNKNOWN, means personalized ads are
        // not allowed.
        return consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED
    }
}
