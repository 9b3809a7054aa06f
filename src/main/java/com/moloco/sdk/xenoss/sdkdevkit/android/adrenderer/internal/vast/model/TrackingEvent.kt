/*
 * Binds one event type to its URL, with an optional offset.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model

class TrackingEvent(val event: TrackingEventType, val url: String, val offset: Offset2?)
