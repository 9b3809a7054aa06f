/*
 * Describes one video rendition: its URL, type and scalable flag are required, while the
 * dimensions, bitrates, id and remaining attributes may be null.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model

class MediaFile(
    val mediaFileUrl: String,
    private val delivery: String?,
    val scalable: Boolean,
    val type: String,
    val width: Int?,
    val height: Int?,
    private val codec: String?,
    val minBitrate: Int?,
    val maxBitrate: Int?,
    val averageBitrate: Int?,
    private val maintainAspectRatio: Boolean?,
    val id: String?
)
