/*
 * Turns the companion view model's replay handler into a plain no-argument function; both invoke
 * and replay call onReplay.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state.CompanionViewModel

internal class ReplayAction(
    private val receiver: CompanionViewModel
) : () -> Unit {
    fun replay() {
        receiver.onReplay()
    }

    override fun invoke() {
        replay()
    }
}
