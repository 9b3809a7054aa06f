package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model

/**
 * A VAST Icon; only its program is kept.
 */
class Icon(val program: String?)
