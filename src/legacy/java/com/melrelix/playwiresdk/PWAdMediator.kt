/*
 * Open base for mediation adapters: every hook here is a no-op, so a subclass overrides only the
 * steps it needs.
 */
package com.melrelix.playwiresdk

import android.content.Context

import com.google.android.gms.ads.doubleclick.PublisherAdRequest

open class PWAdMediator() {
	open var config: PWAdMediatorConfig? = null

	open fun initialize() {}
	open fun enableGDPR() {}
	open fun configureRequestBuilder(requestBuilder: PublisherAdRequest.Builder) {}

	companion object {
		fun register(context: Context) {}
	}
}
