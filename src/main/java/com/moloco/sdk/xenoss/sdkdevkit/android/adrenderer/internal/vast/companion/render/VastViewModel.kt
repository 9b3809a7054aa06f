/*
 * Defines the contract for the model behind a companion render. It exposes the render state as a
 * flow, accepts an event listener, handles click-throughs and starts rendering, and it is also a
 * Lifecycle.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.render

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.closecountdown.Lifecycle
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.RenderState
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService.Events.EventListener

import kotlinx.coroutines.flow.StateFlow

interface VastViewModel : Lifecycle {
    val renderState: StateFlow<RenderState?>

    fun attachEventListener(listener: EventListener)

    fun onClickThrough()

    /**
     * A tap at position on the companion: a click-through from there.
     */
    fun onClick(position: EventListener) {
        // The listener is attached first so that it is already set when onClickThrough runs.
        attachEventListener(position)
        onClickThrough()
    }

    fun startRendering()
}
