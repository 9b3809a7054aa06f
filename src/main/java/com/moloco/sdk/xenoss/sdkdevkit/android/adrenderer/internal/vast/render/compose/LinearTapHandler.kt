/*
 * Routes taps on the video surface to the linear view model's onTap. It is wrapped in a class so
 * that renderCompanion can install it as LinearTapHandler(state)(this) inside pointerInput.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.ui.input.pointer.PointerInputScope
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.closecountdown.ui.utils.toAdOffset
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.gestures.detectOffsetTaps
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state.CompanionViewModel

/**
 * Holds the Linear content state whose view model receives each tap.
 */
internal class LinearTapHandler(
    private val state: CompanionViewModel.ContentState.Linear
) {
    /**
     * Suspends until the enclosing pointerInput coroutine is cancelled, for example when its key
     * changes.
     */
    suspend operator fun invoke(scope: PointerInputScope) {
        // The tap offset is converted with toAdOffset before reaching onTap.
        scope.detectOffsetTaps() { offset ->
            state.viewModel.onTap(offset.toAdOffset())
        }
    }
}
