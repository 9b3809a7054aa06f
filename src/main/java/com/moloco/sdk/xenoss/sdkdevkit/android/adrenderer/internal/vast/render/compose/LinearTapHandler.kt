package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.ui.input.pointer.PointerInputScope
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.closecountdown.ui.utils.toAdOffset
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.gestures.detectOffsetTaps
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state.CompanionViewModel

internal class LinearTapHandler(
    private val state: CompanionViewModel.ContentState
) {
    suspend operator fun invoke(scope: PointerInputScope) {
        // The cast throws ClassCastException on a tap if state is not ContentState.Linear. The tap
        // offset is converted with toAdOffset before reaching onTap.
        scope.detectOffsetTaps() { offset ->
            (state as CompanionViewModel.ContentState.Linear).viewModel.onTap(offset.toAdOffset())
        }
    }
}
