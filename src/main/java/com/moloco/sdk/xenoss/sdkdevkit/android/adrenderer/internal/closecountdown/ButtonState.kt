/*
 * Models the looks a button can take as a closed set: a countdown with a delay and a visibility
 * flag, an icon with its painter, text, colors and optional shape, or a text label.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.closecountdown

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter

/**
 * Being sealed, a `when` over these subclasses can be exhaustive without an else branch.
 */
sealed class ButtonState {

    class Countdown(
        val delay: Int,
        val visible: Boolean,
    ) : ButtonState()

    class Icon(
        val painter: Painter?,
        val text: String?,
        val color: Color,
        val shape: Shape?,
        val iconColor: Color,
        val strokeWidth: Long = 1,
    ) : ButtonState()

    class Label : ButtonState() {
        lateinit var text: String
            private set
    }
}
