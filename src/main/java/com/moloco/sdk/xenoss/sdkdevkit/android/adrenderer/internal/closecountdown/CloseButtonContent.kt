/*
 * Turns one ButtonState into Compose UI by branching on its type: Countdown and Icon draw a
 * clipped, bordered shape, and Label draws bare text. Each branch reads different inputs.
 * backgroundColor reaches only the countdown disc and closeColor only the label. The icon branch
 * takes its fill, tint, shape and stroke from the state itself. Sizes and the border colour
 * default to CloseButtonDefaults.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.closecountdown

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

/**
 * Draws one state of the close (or skip) button: the seconds left, the icon with its text, or a label.
 * Only the icon state is clickable, and only while closeEnabled.
 */
@Composable
internal fun CloseButtonContent(
    buttonState: ButtonState,
    modifier: Modifier = Modifier,
    onClose: () -> Unit,
    closeEnabled: Boolean,
    closeColor: Color,
    backgroundColor: Color,
    iconSize: DpSize = CloseButtonDefaults.iconSize(),
    boxSize: DpSize = CloseButtonDefaults.boxSize(),
    borderColor: Color = CloseButtonDefaults.borderColor(),
) {
    // A Countdown whose visible is false emits nothing, so the slot stays empty rather than
    // showing a blank disc.
    when (buttonState) {
        is ButtonState.Countdown -> if (buttonState.visible) {
            val shape = CloseButtonDefaults.shape()
            // clip runs before background and border, so the fill and the 1 dp rim both follow the
            // shape (a circle by default) instead of the square boxSize.
            Box(
                modifier = modifier
                    .size(boxSize)
                    .clip(shape)
                    .background(backgroundColor)
                    .border(1.dp, borderColor, shape),
                contentAlignment = Alignment.Center,
            ) {
                // The digits take the icon colour, which reads on backgroundColor over any frame.
                Text(text = buttonState.delay.toString(), color = CloseButtonDefaults.iconColor())
            }
        }

        is ButtonState.Icon -> {
            // A state without its own shape falls back to the default circle. The border below
            // cuts strokeWidth to whole dp, so 1.9 draws a 1 dp rim.
            val shape = buttonState.shape ?: CloseButtonDefaults.shape()
            // The icon and its text share one background and one click target.
            Row(
                modifier = modifier
                    .clip(shape)
                    .background(buttonState.color)
                    .border(buttonState.strokeWidth.toInt().dp, borderColor, shape)
                    .clickable(enabled = closeEnabled, onClick = onClose),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Without a painter no icon box is drawn and the row holds only the text. With
                // neither painter nor text, the row is empty but still clickable.
                buttonState.painter?.let {
                    Box(Modifier.size(boxSize), contentAlignment = Alignment.Center) {
                        Icon(it, contentDescription = null, Modifier.size(iconSize), tint = buttonState.iconColor)
                    }
                }
                buttonState.text?.let {
                    // Only the end gets padding, so the text sits right after the icon box and
                    // keeps 12 dp before the row's edge.
                    Text(text = it, modifier = Modifier.padding(end = 12.dp), color = buttonState.iconColor)
                }
            }
        }

        is ButtonState.Label -> Text(text = buttonState.text, modifier = modifier, color = closeColor)
    }
}
