/*
 * Base mediator with no-op hooks for initializing, GDPR consent and Ad Manager request setup,
 * which subclasses override.
 */
package com.melrelix.playwiresdk.mediation

import android.content.Context
import com.google.android.gms.ads.admanager.AdManagerAdRequest

open class PWAdMediator {

    companion object {
        fun register(context: Context) {}
    }

    open fun initialize() {}
    open fun enableGDPR(enable: Boolean) {}

    open fun configureRequestBuilder(requestBuilder: AdManagerAdRequest.Builder) {}
}
