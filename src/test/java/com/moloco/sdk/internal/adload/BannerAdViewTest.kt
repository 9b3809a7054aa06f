/*
 * Drives a non-adaptive banner end to end against a TrackingServer: load, attach to the activity,
 * the show and billing requests, a WebView link opening an activity, a reload with a second bid,
 * and destroy. Further tests check that VAST with no playable media and empty markup both fail the
 * load, that the show listener aggregator reports show and sends the burl once, and how the
 * auction price macro is replaced.
 */
package com.moloco.sdk.internal.adload

import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import com.moloco.sdk.TrackingServer
import com.moloco.sdk.internal.AdShowHelper
import com.moloco.sdk.internal.ortb.model.SdkEvents
import com.moloco.sdk.publisher.MolocoAd
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BannerAdViewTest {
    private val server = TrackingServer()

    @After
    fun close() = server.close()

    @Test
    fun bannerShowsOnceAttachedSendsBurlAndOpensClicks() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val banner = createBanner(activity, appLifecycle, userEvents, "p", isAdaptive = false)
        val events = Events()
        banner.setAdShowListener(events)
        banner.load(bidResponse(server, "<a href='https://example.com/x'>ad</a>"), events)
        idle()
        assertTrue(banner.isLoaded())
        // Loading alone does not show the ad; isViewShown turns true only after setContentView
        // attaches the banner below.
        assertFalse(banner.isViewShown().value)

        activity.setContentView(banner)
        idle()
        assertTrue(banner.isViewShown().value)
        // The burl macro is filled from the bid price 1.5, giving /burl?p=1.5; a set is compared
        // because the three GETs may arrive in any order.
        assertEquals(setOf("/ls", "/burl?p=1.5", "/show"), server.await(3).toSet())

        // The WebView sits inside the banner's first child, so this cast breaks if that layout
        // changes.
        val webView = (banner.getChildAt(0) as ViewGroup).getChildAt(0) as WebView
        // Calls the WebView client as if the ad navigated; the test expects the link to open as an
        // external activity and a click to be reported.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://example.com/landing")
        assertEquals("https://example.com/landing", shadowOf(activity).nextStartedActivity.dataString)
        assertEquals(listOf("loaded", "show", "click"), events.list)
        // await(4) waits for a fourth request, the click, after the three sent on show.
        assertTrue("/click" in server.await(4))

        // A second bid in the same banner is reported and billed at its own price.
        banner.load(bidResponse(server, "<p>second</p>", price = 4.2), events)
        idle()
        assertEquals(listOf("loaded", "show", "click", "loaded", "show"), events.list)
        // drop(4) skips the first bid's four requests; the second bid's burl carries its own
        // price, 4.2.
        assertEquals(setOf("/ls", "/burl?p=4.2", "/show"), server.await(7).drop(4).toSet())

        banner.destroy()
        assertEquals(0, banner.childCount)
    }

    @Test
    fun vastWithNoPlayableMediaOrEmptyMarkupFailsTheLoad() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val banner = createBanner(activity, appLifecycle, userEvents, "p", isAdaptive = false)
        activity.setContentView(banner)
        val events = Events()
        banner.setAdShowListener(events)
        val noMedia = """<VAST version="4.0"><Ad><InLine><Creatives><Creative><Linear><MediaFiles>
            <MediaFile type="application/javascript">https://cdn.test/vpaid.js</MediaFile></MediaFiles></Linear>
            </Creative></Creatives></InLine></Ad></VAST>"""
        // Both markups are loaded into the same attached banner, and each must fail on its own
        // without leaving a view behind.
        for (adm in listOf(noMedia, "")) {
            banner.load(bidResponse(server, adm), events)
            idle()
        }
        assertEquals(listOf("AD_LOAD_FAILED", "AD_LOAD_FAILED"), events.list)
        assertFalse(banner.isLoaded())
        assertEquals(0, banner.childCount)
        // Only two error requests are expected, so asking for three simply waits out the 500 ms
        // limit, which confirms no extra request arrives.
        assertEquals(listOf("/le?error=AD_LOAD_FAILED", "/le?error=AD_LOAD_FAILED"), server.await(3, 500))
    }

    @Test
    fun showIsReportedOnceWithOneBurl() {
        val events = Events()
        // The two lambdas supply sdk events that have only a show URL, and burl data at price 2.5.
        val listener = AdShowListenerAggregator.createAdShowListener(
            events, appLifecycle, userEvents,
            { SdkEvents(null, null, server.url("/show"), null) },
            { BUrlData(server.url("/b?p=\${AUCTION_PRICE}"), 2.5f) },
        )
        listener.onAdShowSuccess(MolocoAd("p"))
        // A duplicate success: the publisher must hear one show, and only one burl and one show
        // GET may be sent.
        listener.onAdShowSuccess(MolocoAd("p"))

        assertEquals(listOf("show"), events.list)
        // Waiting for three with a 500 ms limit confirms there is no third request; sorted() fixes
        // the order for comparison.
        assertEquals(listOf("/b?p=2.5", "/show"), server.await(3, 500).sorted())
    }

    @Test
    fun priceMacroTakesThePricePlainOrEncoded() {
        // Both the literal macro and its percent-encoded form, with mixed-case hex digits, are
        // replaced by the price.
        assertEquals("a=2.5&b=2.5", AdShowHelper.replaceAuctionPriceMacro("a=\${AUCTION_PRICE}&b=%24%7bAUCTION_PRICE%7D", 2.5f))
        // A null price leaves the macro untouched.
        assertEquals("a=\${AUCTION_PRICE}", AdShowHelper.replaceAuctionPriceMacro("a=\${AUCTION_PRICE}", null))
    }
}
