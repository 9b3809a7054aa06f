package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.closecountdown.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Gives the ad's content the whole area it is placed in.
 */
@Composable
internal fun ComposeSurface(content: @Composable () -> Unit) {
    Box(Modifier.fillMaxSize()) { content() }
}
