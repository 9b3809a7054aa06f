package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render

import android.graphics.Bitmap
import android.view.View
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.render.VastViewModel

/**
 * What a companion resource shows once it is ready: a view (a WebView) or a downloaded image.
 */
sealed class RenderState {
    class Loaded(val view: View) : RenderState()
    class ImageReady(val bitmap: Bitmap) : RenderState()
}

/**
 * What the companion and end-card slots of the composables draw from.
 */
typealias VastModel = VastViewModel
