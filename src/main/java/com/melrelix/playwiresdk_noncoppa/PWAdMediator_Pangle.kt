/*
 * Links Pangle to Playwire mediation by passing GDPR consent to Pangle and registering this class
 * for the Pangle mediator type.
 */
package com.melrelix.playwiresdk_noncoppa

import android.content.Context
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.melrelix.playwiresdk.PWAdMediatorType
import com.melrelix.playwiresdk.PlaywireSDK
import com.melrelix.playwiresdk.mediation.PWAdMediator

class PWAdMediator_Pangle : PWAdMediator() {
    override fun enableGDPR(enable: Boolean) {
        // True sends consent value 1, false sends 0.
        PAGConfig.setGDPRConsent(if (enable) 1 else 0)
    }

    companion object {
        @Throws(IllegalAccessException::class, InstantiationException::class)
        fun register(context: Context) {
            // Registers the class itself, not an instance.
            PlaywireSDK.setMediatorClassForMediatorType(PWAdMediator_Pangle::class, PWAdMediatorType.Pangle)
        }
    }
}
