package com.moloco.sdk.internal

import com.moloco.sdk.internal.ortb.model.BidAdModel
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRenderer

private const val DEFAULT_SKIP_DELAY_SECONDS = 5
private const val DEFAULT_CLOSE_DELAY_SECONDS = 5

/**
 * Makes the render options of a creative. There is one renderer, so isNewRall chooses nothing.
 */
internal object RendererFactory {
    /**
     * The delays the bid's ad model sets, the others at their defaults; null when it sets none.
     */
    fun createAdRenderer(bidAdModel: BidAdModel, isNewRall: Boolean = false): AdRenderer? {
        val skipDelaySeconds = bidAdModel.skipDelaySeconds
        val closeDelaySeconds = bidAdModel.closeDelaySeconds
        if (skipDelaySeconds == null && closeDelaySeconds == null) return null
        return AdRenderer(
            skipDelaySeconds = skipDelaySeconds ?: DEFAULT_SKIP_DELAY_SECONDS,
            closeDelaySeconds = closeDelaySeconds ?: DEFAULT_CLOSE_DELAY_SECONDS,
        )
    }

    fun createDefaultAdRenderer(isNewRall: Boolean = false): AdRenderer =
        AdRenderer(DEFAULT_SKIP_DELAY_SECONDS, DEFAULT_CLOSE_DELAY_SECONDS)
}
