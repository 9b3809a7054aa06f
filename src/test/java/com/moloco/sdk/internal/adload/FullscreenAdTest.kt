/*
 * Shows interstitial and rewarded ads over a Compose test activity. It checks what the show
 * listener hears, which tracking GETs reach the TrackingServer, and that closing removes the
 * overlay and unloads the ad. The rewarded case plays a VAST video through Robolectric's
 * ShadowMediaPlayer and advances the main looper clock so playback completes. A last test checks
 * the rewarded show listener wrapper on its own.
 */
package com.moloco.sdk.internal.adload

import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.moloco.sdk.TrackingServer
import com.moloco.sdk.publisher.MolocoAd
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FullscreenAdTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()
    private val server = TrackingServer()

    @After
    fun close() = server.close()

    @Test
    fun interstitialShowsOverTheActivityAndHidesOnClose() {
        val ad = InterstitialAdFactory.createInterstitialAd(rule.activity, appLifecycle, userEvents, "p")
        val events = Events()
        // Showing before any load fails with AD_SHOW_ERROR_NOT_LOADED, the first entry the final
        // assertion expects.
        ad.show(events)
        // Loaded with a null listener, since only the show listener is under test here.
        ad.load(bidResponse(server, "<p>ad</p>"), null)
        idle()
        assertTrue(ad.isLoaded)

        ad.show(events)
        rule.waitForIdle()
        assertEquals(setOf("/ls", "/burl?p=1.5", "/show"), server.await(3).toSet())
        val content = rule.activity.requireViewById<ViewGroup>(android.R.id.content)
        // The test expects the ad's overlay to be the first child of the activity's content view,
        // with the WebView two containers below it.
        val overlay = content.getChildAt(0) as ViewGroup
        val webView = (overlay.getChildAt(0) as ViewGroup).getChildAt(0) as WebView
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://example.com/landing")
        assertEquals("https://example.com/landing", shadowOf(rule.activity).nextStartedActivity.dataString)

        // Clicking Close must report hidden, detach the overlay and unload the ad.
        rule.onNodeWithText("Close").performClick()
        assertEquals(listOf("AD_SHOW_ERROR_NOT_LOADED", "show", "click", "hidden"), events.list)
        assertNull(overlay.parent)
        assertFalse(ad.isLoaded)
    }

    @Test
    fun rewardedVastVideoRewardsOnceItCompletes() {
        val video = server.url("/v.mp4")
        // Registers a 1000 ms media with no preparation delay under the video URL, so the shadow
        // player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), ShadowMediaPlayer.MediaInfo(1000, 0))
        val vast = """<VAST version="3.0"><Ad><InLine><Creatives><Creative><Linear><Duration>00:00:01</Duration>
            <MediaFiles><MediaFile type="video/mp4">$video</MediaFile></MediaFiles></Linear></Creative></Creatives>
            </InLine></Ad></VAST>"""
        val ad = RewardedAdFactory.createRewardedInterstitialAd(rule.activity, appLifecycle, userEvents, "p")
        val events = Events()
        ad.load(bidResponse(server, vast), null)
        idle()

        ad.show(events)
        rule.waitForIdle()
        // A second show while on screen fails and leaves the ad, and its reward, as they are.
        val again = Events()
        ad.show(again)
        // Before playback ends, no Close node is on screen.
        rule.onNodeWithText("Close").assertDoesNotExist()
        // Advances the main looper clock by 2 seconds, past the 1 second video, so completion
        // fires and the reward is reported.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        rule.waitForIdle()
        assertEquals(listOf("show", "reward"), events.list)
        assertEquals(listOf("AD_SHOW_ERROR"), again.list)

        // The video's own Close, the only one on screen, ends the ad.
        rule.onNodeWithText("Close").performClick()
        rule.waitForIdle()
        assertEquals(listOf("show", "reward", "hidden"), events.list)
        // An empty content view means the ad's overlay has been removed.
        assertEquals(0, rule.activity.requireViewById<ViewGroup>(android.R.id.content).childCount)
        assertFalse(ad.isLoaded)
    }

    @Test
    fun rewardReachesTheListenerOnceAndOnlyWhenSupported() {
        val events = Events()
        val rewarded = RewardedAdFactory.createRewardedShowListener(events, supportPlayableRewardOnComplete = true)
        rewarded.onRewardedVideoCompleted(MolocoAd("p"))
        rewarded.onRewardedVideoCompleted(MolocoAd("p"))
        // This wrapper is built with support set to false and forwards nothing; with the duplicate
        // above dropped, one reward is left in total.
        RewardedAdFactory.createRewardedShowListener(events, false).onRewardedVideoCompleted(MolocoAd("p"))
        assertEquals(listOf("reward"), events.list)
    }
}
