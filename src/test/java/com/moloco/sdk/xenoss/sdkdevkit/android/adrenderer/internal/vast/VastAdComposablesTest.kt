/*
 * Checks the skip control of the composed VAST ad. With a skipoffset of one second on a
 * three-second video, the UI first shows a count of 1 and no Skip label. After the main looper
 * runs 1100 ms, Skip appears, and clicking it ends the ad. ShadowMediaPlayer is given 3000 ms of
 * media info for the file URL so Robolectric's player can prepare it. The controller's events are
 * collected on a MainScope that the test cancels at the end.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state.AdEvent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state.createAdController
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.VastAdComposables
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VastAdComposablesTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun skipButtonCountsDownToTheSkipOffsetThenSkips() {
        val ad = parseVastAd(
            """<VAST version="3.0"><Ad><InLine><Creatives><Creative><Linear skipoffset="00:00:01">
<Duration>00:00:03</Duration><MediaFiles><MediaFile type="video/mp4">https://cdn.test/s.mp4</MediaFile></MediaFiles>
</Linear></Creative></Creatives></InLine></Ad></VAST>""",
        )!!
        // Registered before the controller is created and shown, because the shadow player must
        // know the data source when the video is set up.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ad.linear.mediaFileUrl), ShadowMediaPlayer.MediaInfo(3000, 0))
        val service = object : CustomUserEventBuilderService {}
        val controller = createAdController(ad, {}, compose.activity, service, false, null, 0, true, false, 0)
        val events = mutableListOf<AdEvent>()
        val scope = MainScope()
        controller.events.onEach { events += it }.launchIn(scope)
        controller.show()
        compose.setContent { VastAdComposables.VastAd(controller) }

        compose.onNodeWithText("1").assertExists()
        compose.onNodeWithText("Skip").assertDoesNotExist()
        // 1100 ms passes the 1000 ms skipoffset, so the count reaches its end and Skip replaces
        // it.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        compose.onNodeWithText("Skip").performClick()
        compose.waitForIdle()
        // With no companion, skipping yields Skip and then Dismiss straight after the start event.
        assertEquals(listOf(AdEvent.LinearDisplayStarted, AdEvent.Skip, AdEvent.Dismiss), events)
        scope.cancel()
    }
}
