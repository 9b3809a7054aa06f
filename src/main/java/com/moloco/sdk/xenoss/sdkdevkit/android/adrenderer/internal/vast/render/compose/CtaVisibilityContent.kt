/*
 * Renders a call-to-action button inside an animated-visibility block and wraps it in actionButton
 * so overlay-state events are reported under the CTA action. A click runs the CTA callback first
 * and then the optional completion callback.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

class CtaVisibilityContent(
    private val onEvent: (CustomUserEventBuilderService.Overlay.OverlayState) -> Unit,
    private val text: String?,
    private val subText: String,
    private val color: Long,
    private val onCtaClick: () -> Unit,
    private val onComplete: (() -> Unit)?,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        actionButton(
            action = CustomUserEventBuilderService.Overlay.OverlayState.Action.CTA,
            onEvent = onEvent
        ) { modifier: Modifier ->
            val onClick: () -> Unit = remember(onCtaClick, onComplete) { { onCtaClick(); onComplete?.invoke() } }
            ctaButton(modifier, text, subText, color, onClick)
        }
    }
}
