/*
 * Read-only holder for one parsed Companion, built by the VAST parser and exposed through accessor
 * functions. The resource is never null, because companions without a usable one are dropped while
 * parsing. Width and height are null when missing or not whole numbers.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.Resource
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.Tracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.TrackingEvent

/**
 * One VAST Companion: its resource, size in dp, click-through, CompanionClickTracking trackers
 * and tracking events (creativeView).
 */
class CompanionProvider(
    private val resource: Resource,
    private val width: Int?,
    private val height: Int?,
    private val clickThrough: String?,
    private val trackers: List<Tracker>,
    private val events: List<TrackingEvent>,
) {
    fun resource() = resource
    fun width() = width
    fun height() = height
    fun clickThrough() = clickThrough
    fun trackers() = trackers
    fun events() = events
}
