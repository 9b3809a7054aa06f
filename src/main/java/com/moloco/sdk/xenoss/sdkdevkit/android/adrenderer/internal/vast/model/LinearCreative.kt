/*
 * Describes a linear video creative: the media files, tracking events and icons lists are
 * required, and every other field is optional.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model

class LinearCreative(
    val skipOffset: Offset2?,
    val videoClicks: VideoClicks?,
    val durationMillis: Long?,
    val mediaFiles: List<MediaFile>,
    val trackingList: List<TrackingEvent>,
    val companionAds: CompanionAds?,
    val icons: List<Icon>
)
