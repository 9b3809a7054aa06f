package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model

/**
 * The playhead a tracker reports as [CONTENTPLAYHEAD].
 */
class PlaybackProgress(val positionMillis: Long)
