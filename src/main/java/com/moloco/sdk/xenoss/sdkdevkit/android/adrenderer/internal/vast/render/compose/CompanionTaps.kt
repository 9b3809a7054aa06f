/*
 * Turns each tap on a shown companion into a click. The tap's offset goes through toAdOffset and
 * on to the companion view model's onClick, and it keeps running for as long as the pointerInput
 * block that calls it.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.ui.input.pointer.PointerInputScope
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.closecountdown.ui.utils.toAdOffset
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.gestures.detectOffsetTaps
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state.CompanionViewModel

/**
 * Each tap on the companion is a click there.
 */
internal suspend fun PointerInputScope.detectCompanionTaps(
    state: CompanionViewModel.ContentState.Companion
) {
    detectOffsetTaps { offset ->
        state.viewModel.onClick(offset.toAdOffset())
    }
}
