/*
 * Exposes skipButtonState as a composable function of the enabled flag, which matches the
 * countdownProvider signature that SkipButtonVisibilityContent takes.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.runtime.Composable
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.closecountdown.ButtonState

object SkipCountdownProvider {
    @Composable
    fun provideCountdown(enabled: Boolean): ButtonState =
        skipButtonState(enabled)
}
