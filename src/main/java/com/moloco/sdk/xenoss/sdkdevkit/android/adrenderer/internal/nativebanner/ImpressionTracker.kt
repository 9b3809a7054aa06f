package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativebanner

import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransport
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransportProvider

/**
 * Impression URLs pass through the transformer, which by default leaves them unchanged.
 */
internal class ImpressionTracker(
    private var linkUrls: List<String>?,
    private var trackingLinks: List<AdResponse.Tracker>?,
    private val persistentHttpRequest: PersistentTransport = PersistentTransportProvider.get(),
    private val impressionTrackingUrlTransformer: (@JvmSuppressWildcards String) -> String = ::doNotTransformUrl
) {
    private val sentUrls = mutableSetOf<String>()

    fun sendTrackers() {
        linkUrls?.forEach { url ->
            persistentHttpRequest.send(impressionTrackingUrlTransformer(url))
        }
        // Cleared after sending, so a second call sends no impressions from this instance.
        linkUrls = null

        trackingLinks?.forEach { tracker ->
            // Only trackers whose type and event codes are both 1 are fired here.
            if (tracker.url != null &&
                tracker.type == 1 &&
                tracker.event == 1
            ) {
                persistentHttpRequest.send(impressionTrackingUrlTransformer(tracker.url))
            }
        }
        trackingLinks = null
    }

    fun trackLink(link: AdResponse.Link) {
        // Click URLs skip the transformer and are deduplicated across clicks, so each goes out
        // once.
        link.urls.forEach { url ->
            if (sentUrls.contains(url)) {
                return@forEach
            }
            persistentHttpRequest.send(url)
            sentUrls.add(url)
        }
    }
}
