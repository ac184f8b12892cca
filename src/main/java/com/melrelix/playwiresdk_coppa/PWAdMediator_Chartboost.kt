package com.melrelix.playwiresdk_coppa

import android.content.Context
import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.privacy.model.GDPR
import com.melrelix.playwiresdk.PWAdMediatorType
import com.melrelix.playwiresdk.PlaywireSDK
import com.melrelix.playwiresdk.mediation.PWAdMediator

class PWAdMediator_Chartboost: PWAdMediator() {
    companion object {
        /**
         * Kept from register; enableGDPR does nothing while it is null.
         */
        internal var context: Context? = null
        /**
         * Register Chartboost SDK mediation. Then you will be able to use directly with Google Ad Manager
         * @param context Main context (e.g. Activity or Application context)
         */
        fun register(context: Context) {
            this.context = context
            PlaywireSDK.setMediatorClassForMediatorType(PWAdMediator_Chartboost::class, PWAdMediatorType.Chartboost)
        }
    }

    override fun enableGDPR(enable: Boolean) {
        // Enabled GDPR maps to behavioral consent, disabled to non-behavioral.
        context?.let { Chartboost.addDataUseConsent(it, GDPR(if (enable) GDPR.GDPR_CONSENT.BEHAVIORAL else GDPR.GDPR_CONSENT.NON_BEHAVIORAL)) }
    }
}
