package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.closecountdown

import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

/**
 * Steps a shown ad part goes through; a part with nothing to do keeps the empty defaults.
 */
interface Lifecycle {
    /**
     * The close delay has passed.
     */
    fun onHide() {}

    /**
     * A button the ad drew over this part.
     */
    fun onUserEvent(button: CustomUserEventBuilderService.Event.Button) {}
}
