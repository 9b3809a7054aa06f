/*
 * Describes the state a companion screen observes: which content to show, whether and when closing
 * is allowed, and whether call-to-action and skip controls are visible, along with the user
 * actions it accepts.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.closecountdown.Lifecycle
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.linear.LinearViewModel
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.render.VastViewModel
import kotlinx.coroutines.flow.StateFlow

internal interface CompanionViewModel : Lifecycle {
    val contentState: StateFlow<ContentState?>
    val closeRequirement: StateFlow<CloseRequirement?>
    val ctaVisible: StateFlow<Boolean>
    val skipVisible: StateFlow<Boolean>

    fun onClose()

    fun onSkip()

    fun onClick()

    fun onReplay()

    /**
     * Content is either linear playback with its view model or a companion view model.
     */
    sealed class ContentState {
        data class Linear(val viewModel: LinearViewModel) : ContentState()
        data class Companion(val viewModel: VastViewModel) : ContentState()
    }

    sealed class CloseRequirement {
        object Immediate : CloseRequirement()
        /**
         * Closing becomes possible only after the given number of seconds, while Immediate allows
         * it at once.
         */
        data class RequiresDelay(val seconds: Int) : CloseRequirement()
    }
}
