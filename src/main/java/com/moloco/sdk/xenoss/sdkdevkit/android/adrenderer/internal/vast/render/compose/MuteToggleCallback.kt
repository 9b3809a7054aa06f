/*
 * Stores an incoming overlay state and passes it to the supplied callback along with a MUTE or
 * UNMUTE action, which is fixed at construction by wantsMute.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.runtime.MutableState
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

class MuteToggleCallback(
    private val onMuteAction: (CustomUserEventBuilderService.Overlay.OverlayState, CustomUserEventBuilderService.Overlay.OverlayState.Action) -> Unit,
    private val wantsMute: Boolean,
    private val state: MutableState<CustomUserEventBuilderService.Overlay.OverlayState>,
) : (CustomUserEventBuilderService.Overlay.OverlayState) -> Unit {
    override fun invoke(it: CustomUserEventBuilderService.Overlay.OverlayState) {
        // The state is written first so the callback reads the value just received; for example,
        // wantsMute true gives (it, MUTE).
        state.value = it
        onMuteAction(state.value, if (wantsMute) CustomUserEventBuilderService.Overlay.OverlayState.Action.MUTE else CustomUserEventBuilderService.Overlay.OverlayState.Action.UNMUTE)
    }
}
