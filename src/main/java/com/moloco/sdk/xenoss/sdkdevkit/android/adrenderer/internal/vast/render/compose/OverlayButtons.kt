package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.closecountdown.ButtonState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.closecountdown.CloseButtonDefaults
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

/**
 * Draws content with a modifier that reports where the overlay control sits, and what it does,
 * to onEvent.
 */
@Composable
internal fun actionButton(
    modifier: Modifier = Modifier,
    action: CustomUserEventBuilderService.Overlay.OverlayState.Action,
    onEvent: (CustomUserEventBuilderService.Overlay.OverlayState) -> Unit,
    content: @Composable (Modifier) -> Unit,
) {
    content(
        modifier.onGloballyPositioned {
            onEvent(CustomUserEventBuilderService.Overlay.OverlayState(action, it.positionInRoot(), it.size.toSize()))
        },
    )
}

/**
 * The call to action: text over an ARGB colour, with an optional smaller line below.
 */
@Composable
internal fun ctaButton(modifier: Modifier, text: String?, subText: String, color: Long, onClick: () -> Unit) {
    Column(modifier.background(Color(color)).clickable(onClick = onClick).padding(horizontal = 12.dp, vertical = 8.dp)) {
        text?.let { Text(it, color = Color.White) }
        if (subText.isNotEmpty()) Text(subText, color = Color.White, fontSize = 12.sp)
    }
}

/**
 * What the skip button shows once it may be used: "Skip", dimmed while not enabled.
 */
@Composable
internal fun skipButtonState(enabled: Boolean): ButtonState = ButtonState.Icon(
    painter = null,
    text = "Skip",
    color = CloseButtonDefaults.backgroundColor(),
    shape = CloseButtonDefaults.shape(),
    iconColor = if (enabled) CloseButtonDefaults.iconColor() else Color.Gray,
)

/**
 * A text control over a translucent background.
 */
@Composable
internal fun overlayText(text: String, modifier: Modifier, onClick: () -> Unit) {
    Text(
        text,
        modifier.background(Color(0x99000000)).clickable(onClick = onClick).padding(8.dp),
        color = Color.White,
    )
}
