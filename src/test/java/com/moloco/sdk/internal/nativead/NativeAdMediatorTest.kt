/*
 * Tests native ads built for mediation. Markup from nativeMarkup is loaded into an ad made by
 * createDefaultMediationAd or createVideoMediationAd, and the tests read its assets and drive its
 * impression and click handlers. They then watch which links open on the activity and which
 * tracking GETs reach a TrackingServer. The interaction listener appends to heard, so listener
 * calls are checked apart from network requests. Audio is stubbed to report muted.
 */
package com.moloco.sdk.internal.nativead

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import com.moloco.sdk.TrackingServer
import com.moloco.sdk.internal.services.AppLifecycleTrackerService
import com.moloco.sdk.internal.services.AudioService
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.NativeAdForMediation
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class NativeAdMediatorTest {
    private val server = TrackingServer()
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val audio = object : AudioService {
        override fun isMuted() = true
    }
    private val heard = mutableListOf<String>()

    @After
    fun tearDown() {
        // Runs what the test left on the main looper, such as Compose's snapshot apply, before the next test.
        shadowOf(Looper.getMainLooper()).idle()
        server.close()
    }

    /**
     * Defaults to the image ad factory; tests pass createVideoMediationAd by reference to get the
     * video variant. Each call makes a new ad whose listener records impression and click into
     * heard.
     */
    private fun ad(
        create: (Activity, AppLifecycleTrackerService, CustomUserEventBuilderService, AudioService, String) -> NativeAdForMediation =
            ::createDefaultMediationAd,
    ) = create(activity, lifecycleTracker, userEvents, audio, "native").apply {
        interactionListener = object : NativeAdForMediation.InteractionListener {
            override fun onImpressionHandled() {
                heard += "impression"
            }

            override fun onGeneralClickHandled() {
                heard += "click"
            }
        }
    }

    /**
     * Returns true or false from the listener, or null if neither callback has run once the main
     * looper is idle.
     */
    private fun NativeAdForMediation.loads(adm: String): Boolean? {
        var loaded: Boolean? = null
        load(bidResponse(adm), object : AdLoad.Listener {
            override fun onAdLoadSuccess(molocoAd: MolocoAd) {
                loaded = true
            }

            override fun onAdLoadFailed(molocoAdError: MolocoAdError) {
                loaded = false
            }
        })
        shadowOf(Looper.getMainLooper()).idle()
        return loaded
    }

    /**
     * Robolectric's nextStartedActivity consumes the intent, so each call sees only activities
     * started since the last one; it gives null when none was started, and any intent it returns
     * must be ACTION_VIEW.
     */
    private fun openedLink() = shadowOf(activity).nextStartedActivity?.also {
        assertEquals(Intent.ACTION_VIEW, it.action)
    }?.dataString

    @Test
    fun imageAdGivesItsAssetsAndTracksImpressionAndClickOnce() {
        val ad = ad()
        assertEquals(true, ad.loads(nativeMarkup(server, imageAssets(server))))
        assertEquals(
            listOf("Best Game", "Play now", "Acme", "Install", 0.8f, ICON, MAIN),
            listOf(ad.title, ad.description, ad.sponsorText, ad.callToActionText, ad.rating, ad.iconUri, ad.mainImageUri),
        )
        // Each handler is called twice: the listener hears both calls, while the tracking below
        // expects one request each.
        ad.handleImpression()
        ad.handleImpression()
        ad.handleGeneralAdClick()
        ad.handleGeneralAdClick()
        // The general click opens the ad's link.
        assertEquals("https://ad.example/land", openedLink())
        assertEquals(listOf("impression", "impression", "click", "click"), heard)
        // Event 2 and the second impression and click send nothing.
        assertEquals(listOf("/click", "/ev1", "/imp?p=1.5"), server.await(4, 1000).sorted())
    }

    @Test
    fun videoAdPlaysItsVastVideoInOneView() {
        // Registers a 2000 ms media under this URL so ShadowMediaPlayer can prepare it without any
        // network fetch.
        ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource("http://127.0.0.1:9/v.mp4"),
            ShadowMediaPlayer.MediaInfo(2000, 0),
        )
        val ad = ad(::createVideoMediationAd)
        // Asset key 3 adds a video carrying the VAST tag on top of the image assets.
        assertEquals(true, ad.loads(nativeMarkup(server, imageAssets(server) + (3 to """"video":{"vasttag":"$VAST"}"""))))
        val video = ad.video
        assertTrue(video is VastVideoContainer)
        // Reading video twice gives the same container, so the view is not rebuilt on each read;
        // destroy clears it.
        assertSame(video, ad.video)
        ad.destroy()
        assertNull(ad.video)
    }

    @Test
    fun markupThatDoesNotParseOrLacksAssetsIsNotLoaded() {
        val ad = ad(::createVideoMediationAd)
        // In order: markup that is not native JSON, no assets, a video asset whose VAST tag does
        // not parse, and a lone title, which is enough to load.
        assertEquals(false, ad.loads("<html/>"))
        assertEquals(false, ad.loads(nativeMarkup(server, emptyMap())))
        assertEquals(false, ad.loads(nativeMarkup(server, mapOf(3 to """"video":{"vasttag":"<html/>"}"""))))
        assertEquals(true, ad.loads(nativeMarkup(server, mapOf(4 to """"title":{"text":"Only"}"""))))
        assertEquals("Only", ad.title)
        // Assets absent from the markup read as null.
        assertNull(ad.description)
    }

    @Test
    fun decimalRatingIsRoundedAndTextThatIsNoNumberGivesNone() {
        val ad = ad()
        ad.loads(nativeMarkup(server, imageAssets(server) + (7 to """"data":{"value":"3.7"}""")))
        assertEquals(0.8f, ad.rating)
        // Rating text that is no number gives a null rating.
        ad.loads(nativeMarkup(server, imageAssets(server) + (7 to """"data":{"value":"n/a"}""")))
        assertNull(ad.rating)
    }

    @Test
    fun clickOpensTheAssetLinkElseTheAdLinkElseNothing() {
        val ad = ad()
        ad.loads(nativeMarkup(server, imageAssets(server)))
        // The icon has its own link, so its click opens that link and sends /iconclick as well as
        // /click.
        ad.handleIconClick()
        assertEquals("https://ad.example/icon", openedLink())
        ad.handleMainImageClick()
        assertEquals("https://ad.example/land", openedLink())
        assertEquals(listOf("/click", "/iconclick"), server.await(2).sorted())

        // Asset 0 is removed and the ad link is left out, so neither click has a link to open.
        ad.loads(nativeMarkup(server, imageAssets(server) - 0, adLink = false))
        ad.handleGeneralAdClick()
        ad.handleIconClick()
        assertNull(openedLink())
        assertEquals(listOf("click", "click"), heard)
    }
}
