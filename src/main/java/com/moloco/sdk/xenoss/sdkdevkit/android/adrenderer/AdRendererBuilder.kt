/*
 * Builds an AggregatedRenderer typed for AdRendererListener around the given activity and event
 * builder. The options object sets its skip and close delays in seconds, and the renderer itself
 * picks VAST or HTML when load receives the markup.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

import android.app.Activity
import com.moloco.sdk.internal.RendererFactory
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

internal object AdRendererBuilder {
    /**
     * A renderer for one creative of the placement; null options mean the defaults.
     */
    fun build(
        activity: Activity,
        customUserEventBuilderService: CustomUserEventBuilderService,
        placementName: String,
        renderOptions: AdRenderer?,
    ): AggregatedRenderer<AdRendererListener, AdRenderer> = AggregatedRenderer(
        activity,
        customUserEventBuilderService,
        renderOptions ?: RendererFactory.createDefaultAdRenderer(),
    )
}
