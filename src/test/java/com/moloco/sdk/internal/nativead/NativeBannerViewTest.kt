/*
 * Renders native banners in a Compose test activity and checks what a user sees and taps. The
 * default template's texts, the links opened from its call to action and sponsor label, the show
 * and click callbacks, and tracking GETs to a TrackingServer are all checked. A second test loads
 * minimal banner markup that lacks one asset and expects a show error and no shown view.
 */
package com.moloco.sdk.internal.nativead

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import coil.Coil
import coil.ImageLoader
import com.moloco.sdk.TrackingServer
import com.moloco.sdk.publisher.BannerAdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.NativeBanner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NativeBannerViewTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()
    private val server = TrackingServer()
    private val heard = mutableListOf<String>()

    @After
    fun tearDown() = server.close()

    /**
     * Order matters: the listener is set and the banner attached before load, then both the main
     * looper and Compose are idled so rendering and callbacks have run. Each call swaps in a Coil
     * image loader that has no disk cache.
     */
    private fun show(banner: NativeBanner, adm: String) = banner.apply {
        Coil.setImageLoader(ImageLoader.Builder(rule.activity).diskCache(null).build())
        setAdShowListener(object : BannerAdShowListener {
            override fun onAdShowSuccess(molocoAd: MolocoAd) {
                heard += "show"
            }

            override fun onAdShowFailed(molocoAdError: MolocoAdError) {
                heard += "error"
            }

            override fun onAdHidden(molocoAd: MolocoAd) {}

            override fun onAdClicked(molocoAd: MolocoAd) {
                heard += "click"
            }
        })
        rule.activity.setContentView(this)
        load(bidResponse(adm), null)
        shadowOf(Looper.getMainLooper()).idle()
        rule.waitForIdle()
    }

    /**
     * Consumes the next started activity; it throws if none was started.
     */
    private fun openedLink() = shadowOf(rule.activity).nextStartedActivity.dataString

    @Test
    fun defaultBannerShowsTheTemplateAndHandlesItsClicks() {
        val banner = show(
            createDefaultBanner(rule.activity, lifecycleTracker, userEvents, "native", true),
            nativeMarkup(server, imageAssets(server)),
        )
        rule.onNodeWithText("Best Game").assertExists()
        // The call to action opens the ad link, and the sponsor label below opens the privacy
        // link.
        rule.onNodeWithText("Install").performClick()
        assertEquals("https://ad.example/land", openedLink())
        rule.onNodeWithText("Sponsored").performClick()
        assertEquals("https://ad.example/privacy", openedLink())
        // One click is heard after two taps, so the sponsor label tap is not reported as an ad
        // click.
        assertEquals(listOf("show", "click"), heard)
        // Three requests are expected; asking for four with a 1000 ms limit confirms there is no
        // fourth.
        assertEquals(listOf("/click", "/ev1", "/imp?p=1.5"), server.await(4, 1000).sorted())
        banner.destroy()
        assertEquals(0, banner.childCount)
    }

    @Test
    fun missingRequiredAssetReportsAnErrorAndShowsNothing() {
        val banner = show(
            createMinimalBanner(rule.activity, lifecycleTracker, userEvents, "native", true),
            nativeMarkup(server, imageAssets(server) - 8),
        )
        assertEquals(listOf("error"), heard)
        assertFalse(banner.isViewShown().value)
    }
}
