package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model

/**
 * One Ad element; wrapper ads have no inLine.
 */
class VastAd(val id: String?, val inLine: InLineAd?)
