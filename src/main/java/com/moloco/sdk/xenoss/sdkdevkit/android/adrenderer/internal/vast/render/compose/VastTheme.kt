package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import com.moloco.sdk.internal.nativead.ui.VastAssets

/**
 * Text and ARGB colours of the controls drawn over the ad.
 */
internal class VastTheme(
    val ctaText: String,
    val ctaColor: Long,
    val buttonColor: Long,
    val contentColor: Long,
    val borderColor: Long,
) {
    companion object {
        fun fromAssets(assets: VastAssets) =
            VastTheme(assets.ctaText, assets.ctaColor, assets.buttonColor, assets.contentColor, assets.borderColor)
    }
}
