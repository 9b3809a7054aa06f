package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

import android.graphics.Color
import android.view.ViewGroup

object ViewUtils {
    /**
     * A video ad view is black behind its content and keeps the screen on while it is shown.
     */
    fun prepareAdView(view: ViewGroup) {
        view.setBackgroundColor(Color.BLACK)
        view.keepScreenOn = true
    }
}
