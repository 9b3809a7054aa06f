/*
 * Renders an ad close button that first counts down and then switches to a final close state. A
 * saveable countdown state is created per countdownSeconds. A lifecycle observer ticks that state
 * once a second, but only while the host is resumed, and a snapshot flow reports when it finishes.
 * The button content reads the state on every recomposition and picks either the countdown or the
 * caller's final state.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.closecountdown

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpSize
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.R
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.AdButton
import com.moloco.sdk.xenoss.sdkdevkit.android.core.internal.ad.button.RenderedButton
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun AdCloseCountdownButton(
    countdownSeconds: Int,
    onButtonRendered: (RenderedButton) -> Unit,
    onCountdownFinished: () -> Unit,
    onClose: () -> Unit,
    closeEnabled: Boolean,
    modifier: Modifier = Modifier,
    closeColor: Color = MaterialTheme.colors.primary,
    backgroundColor: Color = CloseButtonDefaults.backgroundColor(),
    iconSize: DpSize = CloseButtonDefaults.iconSize(),
    boxSize: DpSize = CloseButtonDefaults.boxSize(),
    borderColor: Color = CloseButtonDefaults.borderColor(),
    enabled: Boolean = true,
    showCountdown: Boolean = true,
    buttonState: ButtonState = adCloseAfterCountdownIcon()
) {
    // Keyed on countdownSeconds, so the state survives configuration changes, but a new value
    // starts a fresh countdown.
    val countdownState = rememberLifecycleAwareCountdownState(countdownSeconds)

    LifecycleAwareCountdown(countdownState)

    // The collector below runs for the life of the effect, so this lets it call the newest
    // callback without restarting.
    val currentOnCountdownFinished by rememberUpdatedState(onCountdownFinished)
    // Calls the latest onCountdownFinished once the countdown reports it has finished.
    LaunchedEffect(countdownState) {
        // snapshotFlow emits only when the value changes, so the callback fires once per
        // transition to finished. If a restored state is already finished, it fires on the first
        // collection.
        snapshotFlow { countdownState.isFinished }
            .collect { isFinished ->
                if (isFinished) {
                    currentOnCountdownFinished()
                }
            }
    }

    AdButton(
        buttonType = RenderedButton.ButtonType.CLOSE,
        onButtonRendered = onButtonRendered
    ) {
        // This local value shadows the parameter. Until the state reports finished, the button
        // shows the remaining seconds. After that it shows the caller's buttonState, which by
        // default is the close icon.
        val buttonState: ButtonState = when {
            countdownState.isFinished -> buttonState
            else -> ButtonState.Countdown(countdownState.remainingSeconds, showCountdown)
        }

        CloseButtonContent(
            buttonState = buttonState,
            modifier = it,
            onClose = onClose,
            closeEnabled = closeEnabled && enabled,
            closeColor = closeColor,
            backgroundColor = backgroundColor,
            iconSize = iconSize,
            boxSize = boxSize,
            borderColor = borderColor,
        )
    }
}

@Composable
private fun rememberLifecycleAwareCountdownState(countdownSeconds: Int) = rememberSaveable(
    countdownSeconds,
    saver = LifecycleAwareCountdownState.Saver
) {
    LifecycleAwareCountdownState(countdownSeconds)
}

@Composable
private fun LifecycleAwareCountdown(state: LifecycleAwareCountdownState) {
    val coroutineScope = rememberCoroutineScope()
    val lifecycle = LocalLifecycleOwner.current.lifecycle

    // Keyed on state and lifecycle, so if either changes, the old observer is removed and its tick
    // job is cancelled.
    DisposableEffect(state, lifecycle) {
        var job: Job? = null

        // The countdown ticks only while the lifecycle is resumed.
        val lifecycleObserver = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // Prevents a second tick loop if ON_RESUME arrives while one is still running.
                    // addObserver replays events up to the current state, so an already-resumed
                    // host starts ticking immediately.
                    if (job?.isActive != true) {
                        job = coroutineScope.launch {
                            while (!state.isFinished) {
                                // The delay comes before the tick, so the first tick lands a full
                                // second after resuming. A pause mid-second discards the partial
                                // second.
                                delay(1000)
                                state.tick()
                            }
                        }
                    }
                }

                Lifecycle.Event.ON_PAUSE -> {
                    job?.cancel()
                }

                else -> Unit
            }
        }

        lifecycle.addObserver(lifecycleObserver)

        onDispose {
            lifecycle.removeObserver(lifecycleObserver)
            // Cancelling here stops ticks once the button leaves composition.
            job?.cancel()
        }
    }
}

/**
 * Builds the default final state: the close drawable labelled "Close", using the default colors
 * and shape.
 */
@Composable
fun adCloseAfterCountdownIcon(
    painter: Painter? = painterResource(R.drawable.ic_close),
    color: Color = CloseButtonDefaults.backgroundColor(),
    shape: Shape? = CloseButtonDefaults.shape(),
    iconColor: Color = CloseButtonDefaults.iconColor()
) = ButtonState.Icon(
    painter = painter,
    text = "Close",
    color = color,
    shape = shape,
    iconColor = iconColor
)
