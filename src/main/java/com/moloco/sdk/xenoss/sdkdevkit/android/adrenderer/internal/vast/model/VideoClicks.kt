package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model

/**
 * The Linear's click-through with its click trackers; null when there is no ClickThrough.
 */
class VideoClicks(val clickThrough: VastClickThrough?)
