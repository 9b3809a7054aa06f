/*
 * Combines the VAST view-model contract with renderer control and exposes a stream of companion
 * events.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.render

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.RendererController
import kotlinx.coroutines.flow.SharedFlow

internal interface CompanionController : VastViewModel, RendererController {

    val eventFlow: SharedFlow<CompanionEvent>
}
