/*
 * Forwards both calls straight to the UserMessagingPlatform static methods, making this the
 * implementation that reaches the real UMP library.
 */
package com.melrelix.playwiresdk

import android.app.Activity
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

class UserMessagingPlatformImpl : UserMessagingPlatformInterface {
    override fun getConsentInformation(activity: Activity): ConsentInformation {
        return UserMessagingPlatform.getConsentInformation(activity)
    }

    override fun loadConsentForm(activity: Activity, success: (ConsentForm) -> Unit, failure: (FormError) -> Unit) {
        // Wraps the two Kotlin lambdas as the library's success and failure listeners, so callers
        // never handle UMP listener types.
        UserMessagingPlatform.loadConsentForm(activity, { success(it) }, { failure(it) })
    }
}
