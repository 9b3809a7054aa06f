/*
 * Splits a close button into style that is fixed when the lambda is created and inputs that are
 * passed on each call. The returned lambda places the button inside the caller's BoxScope and
 * animates it in and out with visible. It hands the delay, the callbacks and a merged close
 * handler to AdCloseCountdownButton.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.closecountdown

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import com.moloco.sdk.xenoss.sdkdevkit.android.core.internal.ad.button.RenderedButton

/**
 * Returns a composable lambda instead of drawing the button now. The caller supplies visibility,
 * delay and callbacks each time it renders inside a BoxScope.
 */
@Composable
fun defaultAdCloseCountdownButton(
    alignment: Alignment = Alignment.TopEnd,
    values: PaddingValues = PaddingValues(
        CloseButtonDefaults.padding(),
    ),
    color: Color = MaterialTheme.colors.primary,
    boxSize: DpSize = CloseButtonDefaults.boxSize(),
    borderColor: Color = CloseButtonDefaults.borderColor(),
    enabled: Boolean = true,
    buttonState: ButtonState = adCloseAfterCountdownIcon(),
    onClick: (() -> Unit)? = null,
): @Composable BoxScope.(
    visible: Boolean,
    onButtonRendered: (RenderedButton) -> Unit,
    delay: Int,
    isCloseButtonVisible: Boolean,
    onCloseDelayPassed: () -> Unit,
    onClose: () -> Unit,
) -> Unit {
    // Everything captured here, including onClick and buttonState, is fixed for the lambda's life;
    // only the six arguments change between calls.
    return { visible, onButtonRendered, delay, isCloseButtonVisible, onCloseDelayPassed, onClose ->

        val modifier = Modifier
            .align(alignment)
            .displayCutoutPadding()
            .padding(values)

        // displayCutoutPadding is applied before padding(values), so with the defaults the button
        // stays 8 dp from each edge beyond any display cutout.
        AnimatedVisibility(
            modifier = modifier,
            visible = visible,
        ) {
            // Keyed on both callbacks, so the combined handler is rebuilt only when one of them
            // changes. onClose always runs before the optional onClick.
            val onCloseCallback: () -> Unit = remember(
                onClose, onClick,
            ) {
                { onClose(); onClick?.invoke() }
            }

            // The merged handler is passed instead of onClose, so the optional onClick runs on
            // every close that goes through it.
            AdCloseCountdownButton(
                delay, onButtonRendered, onCloseDelayPassed, onCloseCallback, isCloseButtonVisible,
                closeColor = color,
                boxSize = boxSize,
                borderColor = borderColor,
                enabled = enabled,
                buttonState = buttonState,
            )
        }
    }
}
