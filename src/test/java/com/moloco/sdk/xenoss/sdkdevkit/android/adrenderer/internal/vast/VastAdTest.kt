/*
 * Runs full VAST ads through createAdController under Robolectric. A local TrackingServer records
 * tracker hits, and ShadowMediaPlayer plays the video. The vast builder makes a VAST 4.0 inline ad
 * whose impression, error, complete, click and companion creativeView URLs all point at the
 * server. It has an HTML companion by default, none when companion is null, and an optional
 * skipoffset attribute. controller parses the markup, registers the media, records every event and
 * opened URL, and shows the ad. Tests then advance time with idle and check event order, content
 * state, close requirement and the paths the server received.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast

import androidx.activity.ComponentActivity
import com.moloco.sdk.TrackingServer
import com.moloco.sdk.internal.nativead.VastVideoContainer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state.AdController
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state.AdEvent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state.AdEvent.Complete
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state.AdEvent.Dismiss
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state.AdEvent.LinearDisplayStarted
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state.AdEvent.Skip
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state.CompanionViewModel.CloseRequirement
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state.CompanionViewModel.ContentState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state.createAdController
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.IOException
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VastAdTest {
    /**
     * Each test gets its own server, because JUnit makes a new instance per test; tearDown closes
     * it.
     */
    private val server = TrackingServer()
    /**
     * setup() takes the activity through create, start and resume, so views set on it are
     * attached.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val scope = MainScope()
    /**
     * URLs the controller asked to open, in order.
     */
    private val opened = mutableListOf<String>()
    private val events = mutableListOf<AdEvent>()
    private val html = "<HTMLResource><![CDATA[<p>end</p>]]></HTMLResource>"

    @After
    fun tearDown() {
        scope.cancel()
        // Runs what the test left on the main looper, such as Compose's snapshot apply, before the next test.
        ShadowLooper.idleMainLooper()
        server.close()
    }

    /**
     * The impression URL is padded with spaces inside CDATA, yet the tests still expect /imp. The
     * [ERRORCODE] and [CONTENTPLAYHEAD] macros must be filled before their hits are sent.
     */
    private fun vast(companion: String? = html, skipoffset: String = "") = """<?xml version="1.0"?>
<VAST version="4.0"><Ad id="1"><InLine><AdSystem>x</AdSystem>
<Impression><![CDATA[ ${server.url("/imp")} ]]></Impression><Error>${server.url("/err?c=[ERRORCODE]")}</Error>
<Creatives><Creative id="c"><Linear $skipoffset><Duration>00:00:03.000</Duration>
<TrackingEvents><Tracking event="complete">${server.url("/complete")}</Tracking></TrackingEvents>
<VideoClicks><ClickThrough>https://ad.test/land</ClickThrough>
<ClickTracking>${server.url("/click?t=[CONTENTPLAYHEAD]")}</ClickTracking></VideoClicks>
<MediaFiles><MediaFile type="video/mp4" delivery="progressive">https://cdn.test/v.mp4</MediaFile></MediaFiles>
</Linear></Creative>${companion?.let {
        """<Creative><CompanionAds><Companion width="300" height="250">$it
<CompanionClickThrough>https://ad.test/end</CompanionClickThrough>
<TrackingEvents><Tracking event="creativeView">${server.url("/cv")}</Tracking></TrackingEvents>
</Companion></CompanionAds></Creative>"""
    }.orEmpty()}</Creatives></InLine></Ad></VAST>"""

    /**
     * media decides what the shadow player does with the file URL. By default it gets 3000 ms of
     * media, matching the ad's Duration, and a test can register a failure instead. The final 5
     * passed to createAdController shows up as the companion's RequiresDelay(5) close requirement.
     */
    private fun controller(
        markup: String,
        autoPlay: Boolean = true,
        media: (DataSource) -> Unit = { ShadowMediaPlayer.addMediaInfo(it, ShadowMediaPlayer.MediaInfo(3000, 0)) },
    ): AdController {
        val ad = parseVastAd(markup)!!
        media(DataSource.toDataSource(ad.linear.mediaFileUrl))
        val service = object : CustomUserEventBuilderService {}
        return createAdController(ad, { opened += it }, activity, service, false, null, 0, autoPlay, false, 5).also {
            it.events.onEach { e -> events += e }.launchIn(scope)
            it.show()
        }
    }

    /**
     * Advances the main looper's clock by ms and runs whatever falls due.
     */
    private fun idle(ms: Long = 100) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    @Test
    fun playsTheVideoThenTheCompanionAndClosesAfterTheDelay() {
        // autoPlay is off here, yet Complete still arrives after the 3000 ms idle below.
        val ad = controller(vast(), autoPlay = false)
        activity.setContentView(VastVideoContainer(activity, ad) {})
        idle()
        // Two clicks, one on the controller and one as a tap on the linear view model. Each yields
        // ClickThrough, opens the landing page and sends a click hit whose [CONTENTPLAYHEAD]
        // becomes a 00:00:00.mmm playhead.
        ad.onClick()
        (ad.contentState.value as ContentState.Linear).viewModel.onTap(CustomUserEventBuilderService.Events.EventListener(1f, 1f))
        idle(3000)
        idle()
        // This close does not dismiss: the events asserted below still end at
        // CompanionDisplayStarted.
        ad.onClose()
        idle()
        val click = AdEvent.ClickThrough
        assertEquals(listOf(LinearDisplayStarted, click, click, Complete, AdEvent.CompanionDisplayStarted), events)
        assertEquals(listOf("https://ad.test/land", "https://ad.test/land"), opened)
        assertTrue(ad.contentState.value is ContentState.Companion)
        assertEquals(CloseRequirement.RequiresDelay(5), ad.closeRequirement.value)

        // After onHide, a further onClose ends the ad with Dismiss.
        ad.onHide()
        ad.onClose()
        idle()
        assertEquals(Dismiss, events.last())
        // Five hits are expected: complete, cv, imp and the two clicks. Sorting keeps the check
        // free of send order.
        val sent = server.await(5)
        assertEquals(listOf("/complete", "/cv", "/imp"), sent.filterNot { it.startsWith("/click") }.sorted())
        val clicks = sent.filter { it.startsWith("/click") }
        assertEquals(2, clicks.size)
        assertTrue(clicks.all { it.matches(Regex("/click\\?t=00:00:00\\.\\d{3}")) })
    }

    @Test
    fun skipShowsTheCompanionOrDismissesAtOnce() {
        val withCompanion = controller(vast(skipoffset = "skipoffset=\"50%\""))
        idle()
        // 50% of the three-second Duration gives 1500 ms.
        assertEquals(1500L, (withCompanion.contentState.value as ContentState.Linear).viewModel.skipOffsetMillis)
        // With a companion, skipping shows the end card and its close delay instead of dismissing.
        withCompanion.onSkip()
        idle()
        assertEquals(listOf(LinearDisplayStarted, Skip), events)
        assertTrue(withCompanion.contentState.value is ContentState.Companion)
        assertEquals(CloseRequirement.RequiresDelay(5), withCompanion.closeRequirement.value)

        events.clear()
        // The events list is cleared but server hits are not, so the server check below covers
        // both controllers.
        val alone = controller(vast(companion = null))
        idle()
        alone.onSkip()
        alone.onSkip()
        idle()
        assertEquals(listOf(LinearDisplayStarted, Skip, Dismiss, Skip, Dismiss), events)
        assertEquals(listOf("/complete", "/imp", "/imp"), server.await(4, 500).sorted())
    }

    @Test
    fun replayGoesBackToTheVideoButImpressionsFireOnce() {
        val ad = controller(vast())
        // 3100 ms runs the three-second video through to Complete.
        idle(3100)
        ad.onReplay()
        idle()
        assertEquals(listOf(LinearDisplayStarted, Complete, AdEvent.Replay, LinearDisplayStarted), events)
        assertTrue(ad.contentState.value is ContentState.Linear)
        // Replay returns to the linear content and clears the close requirement.
        assertNull(ad.closeRequirement.value)
        // Only one /imp arrives, although the video starts twice.
        assertEquals(listOf("/imp"), server.await(2, 500))
    }

    @Test
    fun errorsFireTheErrorTrackersOnceWithTheFirstCode() {
        // Swaps the HTML companion for a static image. Together with the failing video, two Error
        // events are expected.
        val image = "<StaticResource creativeType=\"image/png\">http://127.0.0.1:1/i.png</StaticResource>"
        // Registers an IOException for the file in place of media info, so playback fails.
        val ad = controller(vast(companion = image)) { ShadowMediaPlayer.addException(it, IOException("gone")) }
        // Polls up to 100 times, idling the looper and sleeping 20 ms each time, until two events
        // have arrived.
        repeat(100) { if (events.size < 2) idle().also { Thread.sleep(20) } }
        assertEquals(listOf(AdEvent.Error, AdEvent.Error), events)
        // A failed video still leads to the end card and its close.
        assertTrue(ad.contentState.value is ContentState.Companion)
        assertEquals(CloseRequirement.RequiresDelay(5), ad.closeRequirement.value)
        // Two errors still give a single error hit, with [ERRORCODE] filled by the first code,
        // 405.
        assertEquals(listOf("/err?c=405"), server.await(2, 500))
    }

    @Test
    fun markupThatIsNotAPlayableVastIsRejected() {
        // parseVastAd returns null for non-XML input, for XML that is not VAST, for an ad cut off
        // before its Creatives close, and for an ad whose only media file is
        // application/javascript.
        assertNull(parseVastAd("not xml"))
        assertNull(parseVastAd("<html><body/></html>"))
        assertNull(parseVastAd(vast().substringBefore("</Creatives>")))
        assertNull(parseVastAd(vast().replace("video/mp4", "application/javascript")))
    }
}
