package com.melrelix.playwiresdk_coppa

import android.app.Application
import com.google.ads.mediation.adcolony.AdColonyMediationAdapter
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.melrelix.playwiresdk.PWAdMediatorType
import com.melrelix.playwiresdk.PlaywireSDK
import com.melrelix.playwiresdk.mediation.PWAdMediator

class PWAdMediator_AdColony: PWAdMediator() {
    companion object {
        /**
         * Stored on register; stays null if register was never called.
         */
        var application: Application? = null
        /**
         * Register AdColony SDK mediation. Then you will be able to use directly with Google Ad Manager
         * @param application Application object for use while AdColony SDK initializing
         */
        fun register(application: Application) {
            this.application = application
            // Maps this class to its mediator type so the SDK can create it when needed.
            PlaywireSDK.setMediatorClassForMediatorType(PWAdMediator_AdColony::class, PWAdMediatorType.AdColony)
        }
    }

    override fun initialize() {}

    override fun configureRequestBuilder(requestBuilder: AdManagerAdRequest.Builder) {}

    override fun enableGDPR(enable: Boolean) {
        // Consent string is "1" when GDPR is enabled and "0" otherwise, matching the required
        // flag.
        val consent = if (enable) "1" else "0"

        AdColonyMediationAdapter.getAppOptions().apply {
            setPrivacyFrameworkRequired("GDPR", enable)
            setPrivacyConsentString("GDPR", consent)
        }
    }
}
