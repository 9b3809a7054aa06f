/*
 * Shared fixtures for the ad load tests: empty service stubs, a helper that drains the Robolectric
 * main looper, a bid response builder aimed at a TrackingServer, and a listener that turns every
 * ad callback into a string in one list the tests compare.
 */
package com.moloco.sdk.internal.adload

import android.os.Looper
import com.moloco.sdk.TrackingServer
import com.moloco.sdk.internal.services.AppLifecycleTrackerService
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.BannerAdShowListener
import com.moloco.sdk.publisher.InterstitialAdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf

/**
 * An object with an empty body compiles only because these interfaces declare no abstract members,
 * so any behaviour comes from the interfaces' own defaults.
 */
internal val appLifecycle = object : AppLifecycleTrackerService {}
internal val userEvents = object : CustomUserEventBuilderService {}

internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * A bid response whose burl and sdk event URLs point at the server; close is offered at once.
 */
internal fun bidResponse(server: TrackingServer, adm: String, price: Double = 1.5) = """{"seatbid":[{"bid":[{"price":$price,
    "adm":${JSONObject.quote(adm)},"burl":"${server.url("/burl?p=\${AUCTION_PRICE}")}",
    "ext":{"sdk_events":{"load_success":"${server.url("/ls")}","load_error":"${server.url("/le")}",
    "show":"${server.url("/show")}","click":"${server.url("/click")}"},"ad_model":{"close_delay":0}}}]}]}"""

/**
 * Records every callback it hears, in order.
 */
internal class Events : AdLoad.Listener, BannerAdShowListener, InterstitialAdShowListener, RewardedInterstitialAdShowListener {
    val list = mutableListOf<String>()

    override fun onAdLoadSuccess(molocoAd: MolocoAd) { list += "loaded" }
    /**
     * Failures record the error type's name, such as AD_LOAD_FAILED, so tests can tell the kinds
     * apart; load and show failures share this form.
     */
    override fun onAdLoadFailed(molocoAdError: MolocoAdError) { list += "${molocoAdError.errorType}" }
    override fun onAdShowSuccess(molocoAd: MolocoAd) { list += "show" }
    override fun onAdShowFailed(molocoAdError: MolocoAdError) { list += "${molocoAdError.errorType}" }
    override fun onAdHidden(molocoAd: MolocoAd) { list += "hidden" }
    override fun onAdClicked(molocoAd: MolocoAd) { list += "click" }
    override fun onRewardedVideoCompleted(molocoAd: MolocoAd) { list += "reward" }
}
