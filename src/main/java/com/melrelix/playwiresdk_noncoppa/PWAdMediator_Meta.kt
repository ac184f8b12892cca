package com.melrelix.playwiresdk_noncoppa

import android.content.Context
import com.melrelix.playwiresdk.PWAdMediatorType
import com.melrelix.playwiresdk.PlaywireSDK
import com.melrelix.playwiresdk.mediation.PWAdMediator

/**
 * class to handle setting privacy info for Meta
 *
 * register this class initialize Meta privacy
 * <pre>
 * {@code
 * PWAdMediator_Meta.register(this)
 * }
 * </pre>
 */
class PWAdMediator_Meta : PWAdMediator() {
    /**
     * Meta is registered only so the SDK has a mediator for this type, even though it sets no
     * privacy flag.
     */
    companion object {
        /**
         * register this class to initialize Meta privacy
         */
        @Throws(IllegalAccessException::class, InstantiationException::class)
        fun register(context: Context) {
            // The context passed to register is not used or stored for Meta.
            PlaywireSDK.setMediatorClassForMediatorType(PWAdMediator_Meta::class, PWAdMediatorType.Meta)
        }

    }

    /**
     * does not set any GDPR flag for Meta
     *
     * @param enable if true, GDPR is enabled
     */
    override fun enableGDPR(enable: Boolean) {
        // nothing to set for Meta
    }
}
