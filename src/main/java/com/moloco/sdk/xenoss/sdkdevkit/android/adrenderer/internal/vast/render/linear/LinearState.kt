package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.Linear

/**
 * The linear part to play, where playback starts (milliseconds) and whether it starts muted.
 */
internal class LinearState(val linear: Linear, val currentTime: Int, val isMuted: Boolean)
