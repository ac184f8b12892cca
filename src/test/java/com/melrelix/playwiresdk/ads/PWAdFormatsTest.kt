/*
 * Exercises each ad format against the units of the configuration served for YOUR_APP_ID. The
 * formats are full-screen ads (interstitial, rewarded, rewarded interstitial, app open), three
 * kinds of banner, header bidding and native ads. Every listener callback appends a string to one
 * shared events list, so tests clear it and compare whole sequences. Before each test the SDK is
 * initialized on an activity whose context has a display. After each test the default locale goes
 * back to US, because the bidding test changes it. The until helper from AppHost.kt drives the
 * main looper and throws if its condition never holds.
 */
package com.melrelix.playwiresdk.ads

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.nativead.NativeAdView
import com.melrelix.playwiresdk.PWNotifier
import com.melrelix.playwiresdk.PlaywireSDK
import com.melrelix.playwiresdk.R
import com.melrelix.playwiresdk.ads.fullscreen.PWFullScreenAd
import com.melrelix.playwiresdk.ads.fullscreen.appopen.PWAppOpenAd
import com.melrelix.playwiresdk.ads.fullscreen.interstitial.PWInterstitial
import com.melrelix.playwiresdk.ads.fullscreen.rewarded.PWRewarded
import com.melrelix.playwiresdk.ads.fullscreen.rewardedinterstitial.PWRewardedInterstitial
import com.melrelix.playwiresdk.ads.view.*
import com.melrelix.playwiresdk.ads.view.banner.*
import com.melrelix.playwiresdk.ads.view.nativead.*
import com.melrelix.playwiresdk.headerbidding.PWAdBid
import com.melrelix.playwiresdk.headerbidding.PWAdBidderConfig
import com.melrelix.playwiresdk_noncoppa.PWAdBidder_Prebid
import com.pelrerex.coolmath.AppHost
import com.pelrerex.coolmath.until
import org.junit.Assert.*
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Locale

/** The SDK's ad formats with the units of the stand-in configuration (AdSetup's ids). */
@RunWith(RobolectricTestRunner::class)
class PWAdFormatsTest {
	/**
	 * Built fresh by the setup method for every test.
	 */
	private lateinit var activity: Activity
	/**
	 * Shared by both listeners: full-screen entries are bare names, and view entries also carry
	 * the ad's unit name.
	 */
	private val events = mutableListOf<String>()

	private val fullScreenListener = object : PWFullScreenAd.Listener {
		override fun onFullScreenAdLoaded(ad: PWFullScreenAd) { events += "loaded" }
		override fun onFullScreenAdShowedFullScreenContent(ad: PWFullScreenAd) { events += "showed" }
		override fun onFullScreenAdImpression(ad: PWFullScreenAd) { events += "impression" }
		override fun onFullScreenAdDismissedFullScreenContent(ad: PWFullScreenAd) { events += "dismissed" }
		// For example, a reward of type reward and amount 1 is recorded as reward reward 1.
		override fun onFullScreenAdReward(ad: PWFullScreenAd, type: String, amount: Int) { events += "reward $type $amount" }
	}

	private val viewListener = object : PWViewAd.Listener {
		override fun onViewAdLoaded(ad: PWViewAd) { events += "loaded ${ad.adUnitName}" }
	}

	@Before
	fun initialize() {
		AppHost.start()
		// as on a device, an activity's context has a display (PWAppOpenAd reads its rotation)
		System.setProperty("robolectric.createActivityContexts", "true")
		activity = Robolectric.buildActivity(Activity::class.java).setup().get()
		var ready = false
		PlaywireSDK.initialize("YOUR_PUBLISHER_ID", "YOUR_APP_ID", activity) { ready = true }
		// Every test assumes the configuration is loaded, so setup blocks until initialize's
		// callback runs.
		until { ready }
	}

	@After
	fun restore() {
		System.clearProperty("robolectric.createActivityContexts")
		// The bidding test switches to GERMANY; restoring US keeps number formatting unchanged for
		// later tests.
		Locale.setDefault(Locale.US)
	}

	@Test
	fun fullScreenAdsLoadShowOnceAndReward() {
		val interstitial = PWInterstitial(activity, "interstitial", fullScreenListener)
		val rewarded = PWRewarded(activity, "rewarded", fullScreenListener)
		val rewardedInterstitial = PWRewardedInterstitial(activity, "rewarded_interstitial", fullScreenListener)
		// Each ad is paired with its own show method, and one sequence runs for all three. Each
		// run returns a copy of the events seen, so runs can be compared.
		val seen = listOf<Pair<PWFullScreenAd, () -> Unit>>(interstitial to interstitial::show, rewarded to rewarded::show,
			rewardedInterstitial to rewardedInterstitial::show).map { (ad, show) ->
			events.clear()
			// A show before any load must record nothing.
			show()
			ad.load()
			until { ad.isLoaded }
			// The first show after loading, followed by a wait for the dismissal the listener
			// reports.
			show()
			until { "dismissed" in events }
			// A repeat show and a reload follow the dismissal. The always-true until idles the
			// looper once, so whatever they post lands before the list is copied.
			show()
			ad.load()
			until { true }
			events.toList()
		}
		assertEquals(listOf("loaded", "showed", "impression", "dismissed"), seen[0])
		// the rewarded unit lists an Amazon bid, which the bidder reports as failed for that format
		assertEquals(listOf("loaded", "showed", "impression", "reward reward 1", "dismissed"), seen[1])
		// The rewarded interstitial yields the same sequence as rewarded, reward included.
		assertEquals(seen[1], seen[2])

		// a unit of another format is refused
		assertFalse(PWRewarded(activity, "interstitial", fullScreenListener).apply { load(); until { true } }.isLoaded)
	}

	@Test
	fun appOpenAdShowsOnTheCurrentActivityAndReloadsWhenExpired() {
		// Built on the application rather than an activity, so it must find the current activity
		// when shown. autoReloadOnExpiration makes an expired ad reload before it shows.
		val ad = PWAppOpenAd(activity.application, "app_open", fullScreenListener).apply { autoReloadOnExpiration = true }
		ad.load()
		until { ad.isLoaded }
		ad.show() // no activity started since it was made
		until { true }
		// Only the load is recorded: no activity has started since the ad was made, so show does
		// nothing.
		assertEquals(listOf("loaded"), events)

		// Backdates the load by 5 × 3600 × 1000 = 18,000,000 ms, five hours, so the ad counts as
		// expired at the next show.
		ad.loadRequestTimestamp = System.currentTimeMillis() - 5 * 3600 * 1000
		// An activity started after the ad exists gives show a current activity to use.
		Robolectric.buildActivity(Activity::class.java).setup()
		ad.show()
		until { "dismissed" in events }
		// The second loaded comes from the automatic reload of the expired ad; the fresh ad then
		// shows and is dismissed.
		assertEquals(listOf("loaded", "loaded", "showed", "impression", "dismissed"), events)
	}

	@Test
	fun bannersLoadRefreshAndDestroy() {
		// The container becomes the content view, so layout gives it a real width.
		val container = FrameLayout(activity).also { activity.setContentView(it) }
		// Maps each unit name to its last scheduled interval and handler. Recording instead of
		// scheduling lets the test fire refreshes on demand.
		val refreshes = mutableMapOf<String?, Pair<Long, () -> Unit>>()
		val banners = listOf(PWBannerView(activity, "banner_bottom_rail", viewListener),
			PWBannerViewAnchored(activity, "banner_anchored", viewListener), PWBannerViewInline(activity, "banner_inline", viewListener))
		// Swaps in a service that records each schedule call; invalidateLoad does nothing, so no
		// pending load is cancelled.
		fun PWViewAd.recordRefreshes() = apply {
			autoRefreshService = object : PWViewAdAutoRefreshServiceInterface {
				override fun scheduleAutoRefresh(interval: Long, handler: () -> Unit) { refreshes[adUnitName] = interval to handler }
				override fun invalidateLoad() {}
			}
		}
		banners.forEach { container.addView(it.recordRefreshes()) }
		// The anchored banner sizes itself from the container width, so loading waits for layout.
		until { container.width > 0 }
		banners[0].load()
		banners[1].load()
		// The inline banner gets an explicit width of 728 in landscape, which the assertion below
		// reads back as the ad size's width.
		banners[2].load(PWLoadParams().apply { width = 728; deviceOrientation = Configuration.ORIENTATION_LANDSCAPE })
		until { banners.all { it.isLoaded } }
		// Container pixels divided by density give the anchored width in dp; for example, 480 px
		// at density 1.5 is 320.
		val dp = (container.width / activity.resources.displayMetrics.density).toInt()
		// Takes the width part of each ad view's size string, such as 320 from 320x50.
		assertEquals(listOf("320", "$dp", "728"), banners.map { (it.getChildAt(0) as AdManagerAdView).adSize.toString().substringBefore('x') })
		// auto refresh after each impression, except for the manual-only unit
		assertEquals(mapOf("banner_bottom_rail" to 30000L, "banner_inline" to 30000L), refreshes.mapValues { it.value.first })
		events.clear()
		// Calling the recorded handler stands in for the bottom rail's refresh timer firing.
		refreshes["banner_bottom_rail"]!!.second()
		banners[1].refresh()
		// One loaded event from each of the two refreshes.
		until { events.size == 2 }
		assertEquals(setOf("loaded banner_bottom_rail", "loaded banner_anchored"), events.toSet())
		// a second manual refresh within 30 s is refused, as is a manual refresh of an auto unit
		banners[1].refresh()
		assertFalse(banners[1].isLoaded)
		banners[0].refresh()
		assertFalse(banners[0].isLoaded)
		// so is a refresh of a view whose unit has another format
		assertFalse(PWBannerView(activity, "banner_anchored").apply { refresh() }.isLoaded)

		// destroy removes the ad view. The handler fired after it must load nothing, so the event
		// count stays at 2.
		banners[0].destroy()
		assertEquals(0, banners[0].childCount)
		refreshes["banner_bottom_rail"]!!.second()
		until { true }
		assertEquals(2, events.size)

		// Built as layout XML would give them: the unit name and autoload, so the view loads
		// without a load call.
		val xml = Robolectric.buildAttributeSet().addAttribute(R.attr.ad_unit_name, "banner_tablet").addAttribute(R.attr.autoload, "true").build()
		val fromXml = PWBannerView(activity, xml).recordRefreshes()
		until { fromXml.isLoaded }
		// banner_tablet is served at 728x90.
		assertEquals("728x90", (fromXml.getChildAt(0) as AdManagerAdView).adSize.toString())
	}

	@Test
	fun headerBiddingPutsTheWinningBidOnTheRequest() {
		// Holds two requests: first the one built from the Prebid bid's response, then the one the
		// banner sends.
		val requests = mutableListOf<AdManagerAdRequest>()
		// a device whose locale writes a decimal comma
		Locale.setDefault(Locale.GERMANY)
		// The response of a prebidRequestSuccess event is a PWAdBid whose value is a request
		// builder.
		PWNotifier.addListener(this, { event, _, _ -> event == "prebidRequestSuccess" }) { _, _, _, _, data ->
			requests += (data["response"] as PWAdBid).value.build()
		}
		val banner = PWBannerView(activity, "banner_bottom_rail")
		// The provided ad view records each request instead of sending it; the sizes the banner
		// offers are set on it.
		banner.adViewProvider = object : PWAdViewProviderInterface {
			override fun createAdView(context: Context, availableAdSize: Array<AdSize>?) = object : AdManagerAdView(context) {
				override fun loadAd(request: AdManagerAdRequest) { requests += request }
			}.apply { setAdSizes(*availableAdSize!!) }
		}
		banner.load()
		until { requests.size == 2 }
		val (prebid, sent) = requests.map { it.customTargeting }
		// The amzn slot and size keys from the other bid are on the sent request's custom
		// targeting.
		assertEquals("aps-ramp-banner_bottom_rail", sent.getString("amzn_slot"))
		assertEquals("320x50", sent.getString("amzn_size"))
		// The price keeps a decimal point under the German locale: 1.50, not 1,50.
		assertEquals("1.50", prebid.getString("hb_val"))

		// a Prebid size list that is empty fails the bid
		val unit = PlaywireSDK.config!!.adUnits!!.first { it.name == "banner_bottom_rail" }
		// A data-class copy with no sizes, so the unit held in PlaywireSDK.config keeps its own.
		val noSizes = unit.adUnitConfigs!!.first { it.serverConfig == "Prebid" }.copy(adSizes = emptyArray())
		var failed = false
		// The last two arguments are the success and failure callbacks. failed is checked without
		// waiting, so loadBanner must report the failure before it returns.
		PWAdBidder_Prebid().apply { config = PWAdBidderConfig(unit, noSizes, PlaywireSDK.serverConfigAt("Prebid")!!, {}, { failed = true }) }.loadBanner()
		assertTrue(failed)
	}

	@Test
	fun nativeViewBuildsItsContentWithTheFactory() {
		// The factory builds the content from the ad's headline and names that same view as the
		// call to action.
		val native = PWNativeView(activity, "native", object : PWNativeViewFactory {
			override fun createAdContentView(nativeView: PWNativeView, content: PWNativeViewContent) = TextView(activity).apply { text = content.headline }
			override fun callToActionView(nativeView: PWNativeView, adContentView: View) = adContentView
		}, viewListener)
		native.load()
		until { native.isLoaded }
		// The native view wraps the factory's content in a NativeAdView, its first child.
		val adView = native.getChildAt(0) as NativeAdView
		assertEquals("Stand-in ad", (adView.getChildAt(0) as TextView).text)
		// The call-to-action view the factory returned is the one registered on the NativeAdView.
		assertSame(adView.getChildAt(0), adView.callToActionView)
	}
}
