package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.CompanionProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.Offset2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.TrackingEvent

/**
 * A VAST ad ready to play: its linear part, an optional companion end card, the creative id and
 * the impression URLs.
 */
class VastAd(
    val linear: Linear,
    val companion: CompanionProvider?,
    val creativeId: String?,
    val trackingUrls: List<String>,
)

/**
 * The chosen media file of the Linear creative, with what playing it needs.
 */
class Linear(
    val identifier: String?,
    val mediaFileUrl: String,
    val durationMillis: Long?,
    val skipOffset: Offset2?,
    val clickThroughUrl: String?,
    val tracking: LinearTracking,
)

/**
 * The Linear's tracking events, the ad's Error URLs and the ClickTracking URLs.
 */
class LinearTracking(
    val trackingEvents: List<TrackingEvent>,
    val errorUrls: List<String>,
    val clickTrackingUrls: List<String>,
)
