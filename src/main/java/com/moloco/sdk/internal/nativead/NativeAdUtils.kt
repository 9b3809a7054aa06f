/*
 * Adapts a VAST show listener to the native listener type and fills the auction price macro in ad
 * strings.
 */
package com.moloco.sdk.internal.nativead

import com.moloco.sdk.internal.AdShowHelper
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.NativeAdShowListener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.VastAdShowListener

internal fun createNativeBannerAdShowListener(vastAdShowListener: VastAdShowListener): NativeAdShowListener {
    return wrapAdShowListener(listenerProvider = vastAdShowListener)
}

private fun wrapAdShowListener(listenerProvider: VastAdShowListener): NativeAdShowListener {
    // Interface delegation forwards every VastAdShowListener call to listenerProvider, and the
    // empty body adds nothing.
    return object : NativeAdShowListener, VastAdShowListener by listenerProvider {}
}

internal fun String.substituteAuctionPrice(price: Float?): String {
    return try {
        AdShowHelper.replaceAuctionPriceMacro(this, price)
    } catch (e: Exception) {
        MolocoLogger.error(message = "String.substituteAuctionPrice() error", throwable = e)
        this
    }
}
