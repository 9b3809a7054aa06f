package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.TrackingEvent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.TrackingEventType

/**
 * The ad's tracker URLs by the moment they fire: impressions, the Linear's complete and progress
 * events, the Error URLs and the ClickTracking URLs.
 */
@Suppress("UNUSED_PARAMETER")
internal class VastTrackerState(
    creativeId: String?,
    trackingEvents: List<TrackingEvent>,
    trackingUrls: List<String>,
    errorUrls: List<String>,
    clickTrackingUrls: List<String>,
) {
    val impressionTrackers: List<String>? = trackingUrls
    val completeTrackers: List<String>? = trackingEvents.urls(TrackingEventType.Complete)
    val progressTrackers: List<String>? = trackingEvents.urls(TrackingEventType.Progress)
    val errorTrackers: List<String>? = errorUrls
    val clickTrackers: List<String>? = clickTrackingUrls

    private fun List<TrackingEvent>.urls(type: TrackingEventType) = filter { it.event == type }.map { it.url }
}
