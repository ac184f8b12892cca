/*
 * Loads banner ads into PWBannerView instances and reports their queries and clicks to analytics.
 * createAndLoad builds a view, picks an ad unit name from device type and orientation, registers
 * this manager as the view's listener and starts the load; the caller's callback runs later from
 * onViewAdLoaded. Every banner loaded through one instance shares a single pending onLoaded
 * callback and a single canceled flag. Calling forbid() before a load completes makes the next
 * loaded ad be destroyed instead of delivered, and allow() clears that flag. isLoading reports
 * whether a load callback is still pending.
 */
package com.pelrerex.coolmath

import android.content.Context
import android.content.res.Configuration
import android.util.Log
import com.pelrerex.coolmath.utils.AnalyticsManager
import com.melrelix.playwiresdk.ads.view.banner.PWBannerView
import com.melrelix.playwiresdk.ads.view.PWViewAd

class AdBannerManager : PWViewAd.Listener {
    companion object {
        const val TAG: String = "AdBannerManager"
    }

    /**
     * Pending callback for the most recent load; a newer load overwrites it, and it is cleared
     * when a loaded event is handled or destroy is called, which is what isLoading reads.
     */
    private var onLoaded: (() -> Unit)? = null
    /**
     * Set by forbid and consumed by the next onViewAdLoaded, which destroys that ad and resets the
     * flag, so only one load is discarded.
     */
    private var canceled = false

    private fun load(
        banner: PWBannerView,
        orientation: Int,
        onLoaded: (() -> Unit)?
    ) {
        // Only a tablet in landscape gets the tablet unit; for example, a tablet in portrait or
        // any phone uses the bottom rail unit.
        val playWireAdUnitName = if (MainApplication.isTablet()) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                "banner_tablet"
            else "banner_bottom_rail"
        } else {
            "banner_bottom_rail"
        }

        banner.listener = this
        banner.adUnitName = playWireAdUnitName
        banner.load()
        this.onLoaded = onLoaded

        val params = mutableMapOf<String, String>()
        // When adUnit is null the query event is still logged, with an empty parameter map.
        banner.adUnit?.let {
            params["placement_name"] = it.name
            params["ad_unit_id"] = it.gadUnitId
        }
        AnalyticsManager.logEvent("ad_cmg_query", params)
    }

    fun createAndLoad(context: Context, onCreated: (PWBannerView) -> Unit) {
        // Orientation is read once here, so a later rotation does not change the ad unit used for
        // this view.
        val orientation = context.resources.configuration.orientation
        val view = PWBannerView(context)
        load(view, orientation) { onCreated(view) }
    }

    fun destroy(banner: PWBannerView) {
        this.onLoaded = null
        banner.destroy()
    }

    override fun onViewAdClicked(ad: PWViewAd) {
        Log.i(TAG, "onViewAdClicked")
        val params = mutableMapOf<String, String>()
        ad.adUnit?.let {
            params["placement_name"] = it.name
            params["ad_unit_id"] = it.gadUnitId
        }
        AnalyticsManager.logEvent("ad_cmg_clicked", params)
    }

    override fun onViewAdClosed(ad: PWViewAd) {
        Log.i(TAG, "onViewAdClosed")
    }

    override fun onViewAdFailedToLoad(ad: PWViewAd) {
        Log.i(TAG, "onViewAdFailedToLoad")
    }

    override fun onViewAdImpression(ad: PWViewAd) {
        Log.i(TAG, "onViewAdImpression")
    }

    override fun onViewAdLoaded(ad: PWViewAd) {
        Log.i(TAG, "onViewAdLoaded")
        if (canceled) {
            canceled = false
            ad.destroy()
        } else {
            onLoaded?.invoke()
        }
        onLoaded = null
    }

    override fun onViewAdOpened(ad: PWViewAd) {
        Log.i(TAG, "onViewAdOpened")
    }

    fun allow() {
        canceled = false
    }

    fun forbid() {
        canceled = true
    }

    fun isLoading(): Boolean {
        return onLoaded != null
    }
}
