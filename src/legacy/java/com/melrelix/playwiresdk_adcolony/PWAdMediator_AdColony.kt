/*
 * Connects AdColony to the Playwire mediator framework, keeping one context in the companion that
 * all instances share. register stores that context and maps this class to the AdColony mediator
 * type. initialize reads the stored context, so it configures AdColony only after register has
 * run. enableGDPR edits the adapter's shared app options, and configureRequestBuilder adds
 * AdColony popup extras to each ad request.
 */
package com.melrelix.playwiresdk_adcolony

import android.app.Activity
import android.app.Application
import android.content.Context
import com.adcolony.sdk.AdColony
import com.google.ads.mediation.adcolony.AdColonyMediationAdapter
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.melrelix.playwiresdk.PWAdMediator
import com.melrelix.playwiresdk.PWAdMediatorType
import com.melrelix.playwiresdk.PlaywireSDK
import com.jirbo.adcolony.AdColonyAdapter
import com.jirbo.adcolony.AdColonyBundleBuilder

class PWAdMediator_AdColony : PWAdMediator() {
    override fun initialize() {
        // Nothing is configured unless both the app id and the zones are present.
        val appId = config?.adcolony_appId
        val zoneIds = config?.adcolony_zones
        if ((appId != null) && (zoneIds != null)) {
            val ctx = context
            // Any other Context subtype, or a null context, skips configuration without an error.
            if (ctx is Application) {
                // The spread operator passes each zone id as its own vararg argument.
                AdColony.configure(ctx, appId, *zoneIds)
            }
            else if (ctx is Activity) {
                AdColony.configure(ctx, appId, *zoneIds)
            }
        }
    }

    override fun enableGDPR() {
        val options = AdColonyMediationAdapter.getAppOptions()
        // The consent string "1" is set for the GDPR framework on the adapter's shared options.
        options.setPrivacyFrameworkRequired("GDPR", true)
        options.setPrivacyConsentString("GDPR", "1")
    }

    override fun configureRequestBuilder(requestBuilder: PublisherAdRequest.Builder) {
        val prePopup = config?.adcolony_showPrePopup
        val postPopup = config?.adcolony_showPostPopup

        // The extras bundle is only added when at least one popup flag is set. With neither flag,
        // the request carries no AdColony extras.
        if ((prePopup != null) || (postPopup != null)) {
            if (prePopup != null) {
                AdColonyBundleBuilder.setShowPrePopup(prePopup)
            }
            if (postPopup != null) {
                AdColonyBundleBuilder.setShowPostPopup(postPopup)
            }
            requestBuilder.addNetworkExtrasBundle(AdColonyAdapter::class.java, AdColonyBundleBuilder.build())
        }
    }

    companion object {
        var context: Context? = null

        fun register(context: Context) {
            // The context lives in the companion, so initialize reads it from any instance.
            this.context = context
            PlaywireSDK.setMediatorClassForMediatorType(PWAdMediator_AdColony::class, PWAdMediatorType.AdColony)
        }
    }
}
