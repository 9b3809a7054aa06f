package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.closecountdown

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

/**
 * Defaults of the close button: a semi-opaque dark disc with a light rim, so the button stands out
 * from any video frame behind it and white digits and icon stay readable.
 */
internal object CloseButtonDefaults {
    fun backgroundColor() = Color(0x99000000)

    fun iconColor() = Color.White

    fun borderColor() = Color.LightGray

    fun shape(): Shape = CircleShape

    fun iconSize() = DpSize(16.dp, 16.dp)

    fun boxSize() = DpSize(32.dp, 32.dp)

    fun padding() = 8.dp
}
