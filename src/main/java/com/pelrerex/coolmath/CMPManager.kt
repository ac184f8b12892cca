/*
 * Reads consent state from the User Messaging Platform and exposes whether a privacy settings
 * button should be shown. onConsentChange recomputes that value from the privacy options
 * requirement and posts it to showPrivacySettingsButton. updateConsentInfo opens the privacy
 * options form and passes only the message of a returned error to the caller.
 */
package com.pelrerex.coolmath

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

object CMPManager {

    /**
     * Holds false until onConsentChange posts a value.
     */
    val showPrivacySettingsButton = MutableLiveData(false)

    private fun canRequestAds(
        context: Context
    ) = getConsentInformation(context).canRequestAds()

    private fun consentRequired(
        context: Context
    ) = getConsentInformation(context).consentStatus != ConsentInformation.ConsentStatus.NOT_REQUIRED

    private fun getConsentInformation(
        context: Context
    ) = UserMessagingPlatform.getConsentInformation(context)

    fun onConsentChange(context: Context) {
        showPrivacySettingsButton.postValue(isPrivacySettingsButtonEnabled(context))
    }

    fun isPrivacySettingsButtonEnabled(context: Context): Boolean {
        return getConsentInformation(context).privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
    }

    fun updateConsentInfo(
        activity: Activity,
        errorCallback: (String) -> Unit
    ) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity) { error ->
            error?.let { errorCallback(it.message) }
        }
    }
}
