/*
 * Sends impression URLs once per tracker instance and each distinct click URL at most once, all
 * through the persistent transport. sendTrackers clears both lists after one pass. trackLink
 * remembers the click URLs it has sent for the life of the instance.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativebanner

import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransport
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransportProvider

internal class ImpressionTracker(
    private var impressionTrackers: List<String>?,
    private var eventTrackers: List<AdResponse.Tracker>?,
    private val persistentTransport: PersistentTransport = PersistentTransportProvider.get(),
    private val impressionTrackingUrlTransformer: (@JvmSuppressWildcards String) -> String = ::doNotTransformUrl
) {
    /**
     * Holds click URLs already sent by trackLink, so repeats within one link or across links are
     * skipped.
     */
    private val sentUrls = mutableSetOf<String>()

    fun sendTrackers() {
        impressionTrackers?.forEach { url ->
            persistentTransport.send(impressionTrackingUrlTransformer(url))
        }
        // Clearing the list makes any later sendTrackers call send no impression URLs.
        impressionTrackers = null

        eventTrackers?.forEach { tracker ->
            // Only trackers whose method and event codes are both 1 are fired here.
            if (tracker.url != null &&
                tracker.method == 1 &&
                tracker.event == 1
            ) {
                persistentTransport.send(impressionTrackingUrlTransformer(tracker.url))
            }
        }
        // The event trackers are cleared the same way, so impression tracking fires only once even
        // if trackImpression is called repeatedly.
        eventTrackers = null
    }

    fun trackLink(link: AdResponse.Link) {
        link.clickTrackers.forEach { url ->
            if (sentUrls.contains(url)) {
                return@forEach
            }
            // Click URLs are sent as given and do not pass through
            // impressionTrackingUrlTransformer.
            persistentTransport.send(url)
            sentUrls.add(url)
        }
    }
}
