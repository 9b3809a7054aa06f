package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import com.moloco.sdk.internal.nativead.ui.VastAssets

/**
 * Text and ARGB colours of the controls drawn over the ad, taken from the assets.
 */
internal class VastTheme(assets: VastAssets) {
    val ctaText = assets.ctaText
    val ctaColor = assets.ctaColor
    val buttonColor = assets.buttonColor
    val contentColor = assets.contentColor
    val borderColor = assets.borderColor

    companion object {
        fun fromAssets(assets: VastAssets) = VastTheme(assets)
    }
}
