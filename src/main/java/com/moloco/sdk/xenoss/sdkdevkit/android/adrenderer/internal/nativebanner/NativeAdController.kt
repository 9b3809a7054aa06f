/*
 * Adapts NativeAdLoader to AdLoader, reading the parsed response and assets from the loader and
 * opening links through externalLinkHandler. A single ImpressionTracker is built lazily from the
 * response the first time an impression or click needs it, then reused. This lets trackImpression
 * and onClick share its one-shot and dedup state. Until the response exists, the privacy, click
 * and tracking calls do nothing or return false.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativebanner

import android.app.Activity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdLoadable
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdLoader
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

internal class NativeAdController(
    activity: Activity,
    adm: String,
    scope: CoroutineScope,
    private val externalLinkHandler: ExternalLinkHandler,
    private val impressionTrackingUrlTransformer: (@JvmSuppressWildcards String) -> String
) : AdLoader {
    private val loader = NativeAdLoader(activity, adm, scope)

    private var impressionTracker: ImpressionTracker? = null

    /**
     * While adResponse is null, no tracker is stored and null is returned, so a later call can
     * still create one once loading succeeds.
     */
    private val createImpressionTracker: (() -> ImpressionTracker?) = {
        if (impressionTracker == null) {
            loader.adResponse?.let { adResponse ->
                impressionTracker = ImpressionTracker(
                    adResponse.impressionTrackers,
                    adResponse.eventTrackers,
                    impressionTrackingUrlTransformer = impressionTrackingUrlTransformer
                )
            }
        }
        impressionTracker
    }

    override fun hasPrivacyUrl(): Boolean {
        return loader.adResponse?.privacyUrl != null
    }

    override fun openPrivacyPage() {
        loader.adResponse?.privacyUrl?.let(externalLinkHandler)
    }

    override fun isLoaded(): StateFlow<Boolean> {
        return loader.isLoaded()
    }

    override fun trackImpression() {
        createImpressionTracker()?.sendTrackers()
    }

    override fun onClick(assetId: Int?): Boolean {
        // The asset's own link wins. If assetId is null or the lookup yields no link, the
        // response-level clickLink is used. If that is missing too, onClick returns false without
        // opening anything.
        val link = assetId?.let { id ->
            loader.nativeAd?.assets?.get(id)?.link
        } ?: loader.adResponse?.clickLink ?: return false

        externalLinkHandler(link.url)
        // Click trackers fire after the link is opened; the shared tracker skips URLs it already
        // sent.
        createImpressionTracker()?.trackLink(link)
        return true
    }

    override fun getNativeAd(): NativeAssetsHolder? {
        return loader.nativeAd
    }

    override fun load(timeoutMs: Long, callback: AdLoadable.Callback?) {
        loader.load(timeoutMs, callback)
    }
}
