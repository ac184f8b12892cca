/*
 * Builds a view for the given candidate sizes; the size array and the returned view may both be
 * null.
 */
package com.melrelix.playwiresdk.ads.view

import android.content.Context
import android.view.ViewGroup
import com.google.android.gms.ads.AdSize

/**
 * Creates the inner ad view of a PWViewAd.
 */
interface PWAdViewProviderInterface {
    fun createAdView(context: Context, availableAdSize: Array<AdSize>?): ViewGroup?
}
