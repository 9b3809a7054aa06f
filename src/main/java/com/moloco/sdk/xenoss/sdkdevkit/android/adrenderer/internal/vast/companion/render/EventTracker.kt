package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.render

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastTrackers
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.Tracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.TrackingEvent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.TrackingEventType
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

/**
 * Sends the companion's trackers: creativeView once on display, the click trackers on each click.
 */
@Suppress("UNUSED_PARAMETER")
internal class EventTracker(
    userEventBuilderService: CustomUserEventBuilderService,
    events: List<TrackingEvent>,
    private val trackers: List<Tracker>,
    private val vastTracker: VastTracker = VastTrackers.create(),
) {
    private var creativeViewUrls: List<String>? =
        events.filter { it.event == TrackingEventType.CreativeView }.map { it.url }

    fun trackPosition(position: CustomUserEventBuilderService.Events.EventListener) {
        vastTracker.track(trackers.map { it.url })
    }

    fun trackDisplayStarted() {
        creativeViewUrls?.let { vastTracker.track(it) }
        creativeViewUrls = null
    }

    /**
     * VAST has no tracker for the buttons drawn over a companion, so nothing is sent.
     */
    fun trackButton(button: CustomUserEventBuilderService.Event.Button) = Unit
}
