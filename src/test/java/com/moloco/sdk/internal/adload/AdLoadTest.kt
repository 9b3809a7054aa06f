/*
 * Tests createAdLoad. The first bid of a JSON bid response is parsed and passed to the loader
 * factory, and the outcome goes both to the AdLoad.Listener and to the bid's sdk event URLs on a
 * local TrackingServer. One test follows a successful HTML load through a real renderer. The other
 * walks each failure kind through a stub XenossAdLoader and checks which failures send a
 * load_error request.
 */
package com.moloco.sdk.internal.adload

import androidx.activity.ComponentActivity
import com.moloco.sdk.TrackingServer
import com.moloco.sdk.internal.ortb.model.Bid
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdLoadable
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRendererBuilder
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.XenossAdLoader
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdLoadTest {
    private val server = TrackingServer()

    @After
    fun close() = server.close()

    @Test
    fun loadsTheFirstBidThroughItsLoaderAndTracksLoadSuccess() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var loaded: Bid? = null
        // The factory lambda records the parsed bid so the test can check its fields, then builds
        // a real renderer for its markup.
        val adLoad = createAdLoad(MainScope(), "p") { bid ->
            loaded = bid
            AdRendererBuilder.build(activity, userEvents, bid.placementName, null).adLoader(bid.adm)
        }
        val events = Events()
        adLoad.load(bidResponse(server, "<p>ad</p>"), events)
        // Runs the queued main-looper work so the load callbacks have been delivered before the
        // assertions.
        idle()

        assertEquals(listOf("loaded"), events.list)
        assertTrue(adLoad.isLoaded)
        val bid = loaded!!
        assertEquals(1.5f, bid.price)
        assertEquals("<p>ad</p>", bid.adm)
        assertEquals(server.url("/click"), bid.ext?.sdkEvents?.clickUrl)
        // bidResponse sets close_delay to 0, which the parsed bid exposes as closeDelaySeconds.
        assertEquals(0, bid.adContent?.adModel?.closeDelaySeconds)
        // await returns once one request has arrived, so this checks that the first request seen
        // is load_success.
        assertEquals(listOf("/ls"), server.await(1))
    }

    @Test
    fun eachFailureTellsWhichAndTracksLoadErrorOnceABidIsKnown() {
        val timeouts = mutableListOf<Long>()
        // Builds a fresh AdLoad for each case; its loader records the timeout it was given and
        // lets answer pick the callback.
        fun failWith(json: String, answer: (AdLoadable.Callback) -> Unit): List<String> {
            val adLoad = createAdLoad(MainScope(), "p") {
                object : XenossAdLoader {
                    override fun isLoaded() = MutableStateFlow(false)

                    override fun load(timeoutMs: Long, callback: AdLoadable.Callback?) {
                        timeouts += timeoutMs
                        answer(callback!!)
                    }
                }
            }
            val events = Events()
            adLoad.load(json, events)
            idle()
            assertFalse(adLoad.isLoaded)
            return events.list
        }
        val json = bidResponse(server, "<p>ad</p>")

        // Malformed JSON and an empty seatbid fail before any bid exists, so the loader is never
        // created and no load_error URL is known. That is why timeouts holds only two entries and
        // the server sees only two requests.
        assertEquals(listOf("AD_LOAD_FAILED_INVALID_BID_RESPONSE"), failWith("{seatbid") {})
        assertEquals(listOf("AD_LOAD_FAILED_NO_BID"), failWith("""{"seatbid":[]}""") {})
        assertEquals(listOf("AD_LOAD_FAILED"), failWith(json) { it.onNotLoaded() })
        assertEquals(listOf("AD_LOAD_FAILED_TIMEOUT"), failWith(json) { it.onTimeout() })
        assertEquals(listOf(10_000L, 10_000L), timeouts)
        // Compared as a set because the two GETs run on OkHttp threads and may arrive in either
        // order; the error type travels as the error query parameter.
        assertEquals(
            setOf("/le?error=AD_LOAD_FAILED", "/le?error=AD_LOAD_FAILED_TIMEOUT"),
            server.await(2).toSet(),
        )
    }
}
