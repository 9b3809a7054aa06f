package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.viewinterop.AndroidView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.RenderState

@Composable
internal fun CompanionContent(state: RenderState.Loaded, modifier: Modifier) {
    AndroidView(factory = { state.view.detached() }, modifier = modifier)
}

@Composable
internal fun ResourceImage(state: RenderState.ImageReady) {
    Image(state.bitmap.asImageBitmap(), contentDescription = null, modifier = Modifier.fillMaxSize())
}

/**
 * A view shown again (after a replay, say) still sits in its former holder; it is taken out first.
 */
internal fun View.detached() = apply { (parent as? ViewGroup)?.removeView(this) }
