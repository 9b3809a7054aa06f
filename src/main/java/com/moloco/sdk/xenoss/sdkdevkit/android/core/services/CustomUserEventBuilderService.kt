package com.moloco.sdk.xenoss.sdkdevkit.android.core.services

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import com.moloco.sdk.xenoss.sdkdevkit.android.core.internal.ad.button.RenderedButton

/**
 * Builds the user events that the ad reports; the nested types are the events' parts.
 */
interface CustomUserEventBuilderService {
    class Events {
        /**
         * Where on the ad the user touched, in pixels.
         */
        data class EventListener(val x: Float, val y: Float)
    }

    class Event {
        /**
         * A button the ad drew, where and how large.
         */
        data class Button(val buttonType: RenderedButton.ButtonType, val position: Offset, val size: Size)
    }

    class Interaction {
        data class Event(val type: Type) {
            enum class Type { CLICK, CLOSE, SKIP, MUTE, UNMUTE }
        }
    }

    class Overlay {
        /**
         * An overlay control the ad drew, with what it does.
         */
        data class OverlayState(val action: Action, val position: Offset, val size: Size) {
            enum class Action { CTA, SKIP, MUTE, UNMUTE }
        }
    }
}
