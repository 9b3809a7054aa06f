package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.ui.input.pointer.PointerInputScope
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.closecountdown.ui.utils.toAdOffset
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.gestures.detectOffsetTaps
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state.CompanionViewModel

/**
 * Precondition: state must be ContentState.Companion. The cast runs on every tap, so any other
 * subtype fails only when a tap arrives.
 */
internal suspend fun PointerInputScope.detectCompanionTaps(
    state: CompanionViewModel.ContentState
) {
    detectOffsetTaps { offset ->
        (state as CompanionViewModel.ContentState.Companion).viewModel.onClick(offset.toAdOffset())
    }
}
