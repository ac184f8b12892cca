package com.melrelix.playwiresdk_noncoppa

import android.content.Context
import com.applovin.sdk.AppLovinPrivacySettings
import com.melrelix.playwiresdk.PWAdMediatorType
import com.melrelix.playwiresdk.PlaywireSDK
import com.melrelix.playwiresdk.mediation.PWAdMediator

/**
 * class to handle setting privacy info for AppLovin
 *
 * register this class initialize AppLovin privacy
 * <pre>
 * {@code
 * PWAdMediator_AppLovin.register(this)
 * }
 * </pre>
 */
class PWAdMediator_AppLovin : PWAdMediator() {
    companion object {
        /**
         * register this class to initialize AppLovin privacy
         */
        @Throws(IllegalAccessException::class, InstantiationException::class)
        fun register(context: Context) {

            // set the context in the singleton
            PWAdMediator_AppLovin.context = context.applicationContext

            // The context is stored before the class is registered, so it is already set by the
            // time the SDK can create a mediator.
            PlaywireSDK.setMediatorClassForMediatorType(PWAdMediator_AppLovin::class, PWAdMediatorType.AppLovin)
        }

        /**
         * Holds the application context set in register; it stays null until register runs.
         */
        internal var context: Context? = null

    }

    /**
     * sets the GDPR flag
     *
     * @param enable if true, GDPR is enabled
     */
    override fun enableGDPR(enable: Boolean) {
        // The stored context is passed even if it is null because register was never called.
        AppLovinPrivacySettings.setHasUserConsent(enable, context)
    }
}
