/*
 * Declares the two consent operations, reading consent state and loading the consent form, with
 * form results delivered through plain Kotlin callbacks.
 */
package com.melrelix.playwiresdk

import android.app.Activity
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError

/**
 * Access to the User Messaging Platform, so PWUMPManager can be given another implementation.
 */
interface UserMessagingPlatformInterface {
    fun getConsentInformation(activity: Activity): ConsentInformation

    fun loadConsentForm(activity: Activity, success: (ConsentForm) -> Unit, failure: (FormError) -> Unit)
}
