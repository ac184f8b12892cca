package com.melrelix.playwiresdk_noncoppa

import android.content.Context
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.melrelix.playwiresdk.PWAdMediatorType
import com.melrelix.playwiresdk.PlaywireSDK
import com.melrelix.playwiresdk.mediation.PWAdMediator

/**
 * class to handle setting privacy info for Fyber
 *
 * register this class initialize Fyber privacy
 * <pre>
 * {@code
 * PWAdMediator_Fyber.register(this)
 * }
 * </pre>
 */
class PWAdMediator_Fyber : PWAdMediator() {
    /**
     * Fyber needs no context, so the one passed to register is not used.
     */
    companion object {
        /**
         * register this class to initialize Fyber privacy
         */
        @Throws(IllegalAccessException::class, InstantiationException::class)
        fun register(context: Context) {
            PlaywireSDK.setMediatorClassForMediatorType(PWAdMediator_Fyber::class, PWAdMediatorType.Fyber)
        }

    }

    /**
     * sets the GDPR flag
     *
     * @param enable if true, GDPR is enabled
     */
    override fun enableGDPR(enable: Boolean) {
        // The enable flag is passed straight through as the consent value, so true means consent
        // is granted.
        InneractiveAdManager.setGdprConsent(enable)
    }
}
