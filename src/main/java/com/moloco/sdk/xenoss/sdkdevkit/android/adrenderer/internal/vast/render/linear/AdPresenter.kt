package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.linear.LinearViewModel
import kotlinx.coroutines.flow.Flow

/**
 * The linear player: reports playback as PresenterEvents.
 */
internal interface AdPresenter : LinearViewModel {
    val eventFlow: Flow<PresenterEvent>

    /**
     * The playhead in milliseconds; null until the video is prepared.
     */
    val currentPosition: Int?

    fun skip()

    fun replay()

    fun destroy()
}

internal enum class PresenterEvent {
    DisplayStarted,
    Complete,
    Skip,
    Error,
    ClickThrough,
}
