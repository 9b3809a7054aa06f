package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.closecountdown

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.setValue

/**
 * Seconds left of a countdown, as snapshot state so composition and snapshotFlow see each tick.
 */
internal class LifecycleAwareCountdownState(countdownSeconds: Int) {
    var remainingSeconds by mutableIntStateOf(countdownSeconds)
        private set

    val isFinished: Boolean
        get() = remainingSeconds <= 0

    /** One second has passed. */
    fun tick() {
        remainingSeconds--
    }

    companion object {
        /** Keeps the seconds left across activity recreation. */
        val Saver = Saver<LifecycleAwareCountdownState, Int>(
            save = { it.remainingSeconds },
            restore = { LifecycleAwareCountdownState(it) },
        )
    }
}
