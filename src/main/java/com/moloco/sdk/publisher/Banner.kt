package com.moloco.sdk.publisher

import android.content.Context
import android.widget.FrameLayout
import kotlinx.coroutines.flow.StateFlow

/**
 * The banner view the publisher adds to its layout.
 */
abstract class Banner(context: Context) : FrameLayout(context) {
    abstract fun isLoaded(): Boolean

    abstract fun load(bidResponseJson: String, listener: AdLoad.Listener?)

    abstract fun setAdShowListener(listener: BannerAdShowListener?)

    abstract fun getAdShowListener(): BannerAdShowListener?

    abstract fun isViewShown(): StateFlow<Boolean>

    abstract fun destroy()
}

/**
 * A banner that renders a native ad in one of the templates.
 */
abstract class NativeBanner(context: Context) : Banner(context) {
    abstract fun getNativeAdOrtbRequestRequirements(): NativeAdOrtbRequestRequirements.Requirements
}
