package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.linear

import android.view.View
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.closecountdown.Lifecycle
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import kotlinx.coroutines.flow.StateFlow

/**
 * What the composables show of the linear part: the video surface, the playhead for the skip
 * countdown and the mute state.
 */
internal interface LinearViewModel : Lifecycle {
    val view: View

    /**
     * Milliseconds of playback after which the user may skip; null when the video is not skippable.
     */
    val skipOffsetMillis: Long?
    val position: StateFlow<Int>
    val isMuted: StateFlow<Boolean>

    fun onTap(position: CustomUserEventBuilderService.Events.EventListener)

    fun setMuted(muted: Boolean)
}
