/*
 * Renders an overlay's skip button inside an animated-visibility block and reports overlay-state
 * events under the SKIP action. While the countdown runs, the button shows the remaining count and
 * closing is disabled. Once the count reaches zero, the supplied provider decides the button state
 * and closing is enabled. A press runs onSkip and then the optional onSkipDone.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.closecountdown.ButtonState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.closecountdown.CloseButtonContent
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

class SkipButtonVisibilityContent(
    private val remaining: Int?,
    private val onEvent: (CustomUserEventBuilderService.Overlay.OverlayState) -> Unit,
    private val enabled: Boolean,
    private val countdownProvider: @Composable (Boolean) -> ButtonState,
    private val countdownVisible: Boolean,
    private val onSkip: () -> Unit,
    private val onSkipDone: (() -> Unit)?,
    private val backgroundColor: Long,
    private val contentColor: Long,
    private val borderColor: Long,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // A null remaining counts as not finished, and only an exact 0 activates the button, so a
        // remaining of 3 or null keeps the countdown showing.
        val isActiveCountdown = remaining != null && remaining == 0
        actionButton(
            modifier = Modifier,
            action = CustomUserEventBuilderService.Overlay.OverlayState.Action.SKIP,
            onEvent = onEvent
        ) { modifier: Modifier ->
            CloseButtonContent(
                buttonState = if (isActiveCountdown) {
                    // countdownProvider is composable, so it is called during composition and
                    // receives the enabled flag.
                    countdownProvider(enabled)
                } else {
                    // Null falls back to 0 here, so a null remaining shows a zero countdown while
                    // closing stays disabled.
                    ButtonState.Countdown(remaining ?: 0, countdownVisible)
                },
                modifier = modifier,
                onClose = remember(onSkip, onSkipDone) { { onSkip(); onSkipDone?.invoke() } },
                closeEnabled = isActiveCountdown,
                backgroundColor = Color(backgroundColor),
                closeColor = Color(contentColor),
                borderColor = Color(borderColor),
            )
        }
    }
}
