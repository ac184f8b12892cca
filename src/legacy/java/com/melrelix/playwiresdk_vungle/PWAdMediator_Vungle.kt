/*
 * Connects the Vungle ad network to the Playwire mediation layer. register keeps the application
 * context and maps the Vungle mediator type to this class; instances then set Vungle consent and
 * attach Vungle extras to each ad request built from the inherited config.
 */
package com.melrelix.playwiresdk_vungle

import android.content.Context
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.melrelix.playwiresdk.PWAdMediator
import com.melrelix.playwiresdk.PWAdMediatorType
import com.melrelix.playwiresdk.PlaywireSDK
import com.vungle.mediation.VungleAdapter
import com.vungle.mediation.VungleConsent
import com.vungle.mediation.VungleExtrasBuilder
import com.vungle.mediation.VungleInterstitialAdapter
import com.vungle.warren.Vungle

class PWAdMediator_Vungle : PWAdMediator() {

	companion object {
		var context: Context? = null

		fun register(context: Context) {
			// Keeping the application context rather than the caller's avoids holding an activity
			// in this static field.
			this.context = context.applicationContext
			PlaywireSDK.setMediatorClassForMediatorType(
				PWAdMediator_Vungle::class,
				PWAdMediatorType.Vungle
			)
		}
	}

	override fun initialize() {}

	override fun enableGDPR() {
		// Reports the user as opted in, tagged with consent message version "1.0.0".
		VungleConsent.updateConsentStatus(
			Vungle.Consent.OPTED_IN, "1.0.0")
	}

	override fun configureRequestBuilder(requestBuilder: PublisherAdRequest.Builder) {
		// Create an ExtraBundle and add the placements, startMuted, and userId when they are configured
		config?.vungle_placements?.let {
			val builder = VungleExtrasBuilder(it)
			val startMuted = config?.vungle_startMuted
			val userId = config?.vungle_userId
			// Optional settings are applied only when configured, so the builder defaults remain
			// otherwise.
			if (startMuted != null) {
				builder.setStartMuted(startMuted)
			}
			if (userId != null) {
				builder.setUserId(userId)
			}
			val vungleExtrasBundle = builder.build()
			// The same bundle goes to both adapter classes, so either adapter receives identical
			// Vungle extras.
			requestBuilder.addNetworkExtrasBundle(VungleAdapter::class.java, vungleExtrasBundle)
				.addNetworkExtrasBundle(VungleInterstitialAdapter::class.java, vungleExtrasBundle)
		}
	}
}
