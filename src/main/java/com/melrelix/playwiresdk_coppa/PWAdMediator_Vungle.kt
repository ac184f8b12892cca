package com.melrelix.playwiresdk_coppa

import android.content.Context
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.melrelix.playwiresdk.PWAdMediatorType
import com.melrelix.playwiresdk.PlaywireSDK
import com.melrelix.playwiresdk.mediation.PWAdMediator
import com.vungle.mediation.VungleConsent
import com.vungle.warren.Vungle

class PWAdMediator_Vungle: PWAdMediator() {
    companion object {
        /**
         * Register Vungle SDK mediation. Then you will be able to use directly with Google Ad Manager
         * @param context Main context (e.g. Activity or Application context)
         */
        fun register(context: Context) {
            PlaywireSDK.setMediatorClassForMediatorType(PWAdMediator_Vungle::class,
                PWAdMediatorType.Vungle)
        }
    }

    override fun enableGDPR(enable: Boolean) {
        // Enabled GDPR opts the user in; disabled opts out.
        val consent = if (enable) Vungle.Consent.OPTED_IN else Vungle.Consent.OPTED_OUT
        VungleConsent.updateConsentStatus(consent, "1.0.0")
    }

    override fun configureRequestBuilder(requestBuilder: AdManagerAdRequest.Builder) {}
}
