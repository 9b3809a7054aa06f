package com.moloco.sdk.internal.nativead.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.CompanionSlot
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.RenderCompanion

internal object VastCompositionHelper {
    /**
     * The companion slot: the companion's resource over the whole ad area, while visible.
     */
    fun defaultContent(): CompanionSlot = { visible, viewModel ->
        if (visible) RenderCompanion(viewModel, modifier = Modifier.fillMaxSize())
    }
}
