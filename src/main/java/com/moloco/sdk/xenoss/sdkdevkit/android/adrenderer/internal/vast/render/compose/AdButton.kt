package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.toSize
import com.moloco.sdk.xenoss.sdkdevkit.android.core.internal.ad.button.RenderedButton

/**
 * Hands content a modifier that reports where the button was laid out, as a RenderedButton of
 * buttonType, each time its position or size changes.
 */
@Composable
internal fun AdButton(
    buttonType: RenderedButton.ButtonType,
    onButtonRendered: (RenderedButton) -> Unit,
    content: @Composable (Modifier) -> Unit,
) {
    content(
        Modifier.onGloballyPositioned {
            onButtonRendered(RenderedButton(buttonType, it.positionInRoot(), it.size.toSize()))
        }
    )
}
