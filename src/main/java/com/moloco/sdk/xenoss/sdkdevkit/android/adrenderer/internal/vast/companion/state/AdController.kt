/*
 * A destroyable companion view model that also exposes an ad event stream and a way to show the
 * ad.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.Destroyable
import kotlinx.coroutines.flow.Flow

internal interface AdController: Destroyable, CompanionViewModel {
    val events: Flow<AdEvent>
    fun show()
}
