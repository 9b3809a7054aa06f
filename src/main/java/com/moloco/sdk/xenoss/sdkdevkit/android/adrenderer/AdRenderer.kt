package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

/**
 * Render options of a creative: the seconds before skip and before close are offered.
 */
internal class AdRenderer(
    val skipDelaySeconds: Int,
    val closeDelaySeconds: Int,
)
