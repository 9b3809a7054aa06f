package com.moloco.sdk.xenoss.sdkdevkit.android.core.internal.ad.button

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size

/**
 * A button as it was laid out on screen.
 */
data class RenderedButton(val buttonType: ButtonType, val position: Offset, val size: Size) {
    enum class ButtonType { CLOSE, SKIP, MUTE, UNMUTE, CTA, REPLAY }
}
