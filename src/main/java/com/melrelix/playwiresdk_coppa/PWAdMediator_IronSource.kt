package com.melrelix.playwiresdk_coppa

import android.content.Context
import com.melrelix.playwiresdk.PWAdMediatorType
import com.melrelix.playwiresdk.PlaywireSDK
import com.melrelix.playwiresdk.mediation.PWAdMediator
import com.ironsource.mediationsdk.IronSource

class PWAdMediator_IronSource: PWAdMediator() {
    companion object {
        /**
         * Register IronSource SDK mediation. Then you will be able to use directly with Google Ad Manager
         * @param context Main context (e.g. Activity or Application context)
         */
        fun register(context: Context) {
            PlaywireSDK.setMediatorClassForMediatorType(PWAdMediator_IronSource::class, PWAdMediatorType.IronSource)
        }
    }

    override fun enableGDPR(enable: Boolean) {
        // The GDPR flag is passed directly as the consent value.
        IronSource.setConsent(enable)
    }
}
