/*
 * Draws a companion from the view model's render state. It starts rendering once, then collects
 * the state and shows either loaded content or a clickable image; any other state draws nothing.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.RenderState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.render.VastViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun RenderCompanion(
    viewModel: VastViewModel,
    onClickThrough: (() -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    // The key is Unit, so startRendering runs once on entering composition and not again on
    // recomposition.
    LaunchedEffect(Unit) {
        withContext(Dispatchers.Main) {
            viewModel.startRendering()
        }
    }
    // Each new renderState value recomposes this; a null value falls to the else branch.
    val state by viewModel.renderState.collectAsState()

    // For an image, a caller-supplied onClickThrough takes precedence; only when it is null does a
    // tap call viewModel.onClickThrough.
    when (val s = state) {
        is RenderState.Loaded -> CompanionContent(s, modifier)
        is RenderState.ImageReady -> drawResourceImage(
            s, modifier, onClickThrough ?: { viewModel.onClickThrough() }
        )
        else -> Unit
    }
}
@Composable
private fun drawResourceImage(
    s: RenderState.ImageReady,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // The whole box takes the tap, with the image centered inside it.
    Box(
        modifier = modifier.clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) { ResourceImage(s) }
}
