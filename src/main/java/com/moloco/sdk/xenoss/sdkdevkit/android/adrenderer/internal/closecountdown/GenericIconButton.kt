/*
 * Draws a shaped, clickable box with a tinted icon centered inside it. Size, shape and background
 * default to `CloseButtonDefaults` values. The icon is sized on its own and fills the box unless a
 * smaller size is passed.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.closecountdown

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.DpSize

@Suppress("DEPRECATION_ERROR") // rememberRipple is deprecated at level ERROR in material-ripple 1.7
@Composable
fun GenericIconButton(
    painter: Painter, onClick: () -> Unit, modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentDescription: String? = null,
    tint: Color = MaterialTheme.colors.primary,
    boxSize: DpSize = CloseButtonDefaults.boxSize(),
    iconSize: DpSize = boxSize,
    shape: Shape = CloseButtonDefaults.shape(),
    backgroundColor: Color = CloseButtonDefaults.backgroundColor(),
) {
    // Remembered so the same interaction source lives across recompositions, keeping press and
    // ripple state from resetting.
    val interactionSource = remember {
        MutableInteractionSource()
    }
    // Order matters: size sets the bounds, then clip comes before background and clickable so both
    // the fill and the bounded ripple are cut to the shape.
    Box(
        modifier = modifier
            .size(boxSize)
            .clip(shape)
            .background(backgroundColor)
            .clickable(interactionSource, rememberRipple(true), enabled, contentDescription, Role.Button, onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The same `contentDescription` goes to both the clickable node and the icon.
        Icon(
            painter = painter,
            contentDescription = contentDescription,
            modifier = Modifier.size(iconSize),
            tint = tint,
        )
    }
}
