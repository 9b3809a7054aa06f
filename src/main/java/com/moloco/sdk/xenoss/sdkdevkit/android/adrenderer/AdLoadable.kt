package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativebanner.NativeAssetsHolder
import kotlinx.coroutines.flow.StateFlow

/**
 * Something that loads within a time limit and tells the callback how it went.
 */
interface AdLoadable {
    fun isLoaded(): StateFlow<Boolean>

    fun load(timeoutMs: Long, callback: Callback?)

    interface Callback {
        fun onLoaded()
        fun onNotLoaded()
        fun onTimeout()
    }
}

/**
 * What the ad load pipeline builds for a bid and then loads.
 */
interface XenossAdLoader : AdLoadable

typealias AdLoad = XenossAdLoader

/**
 * A loaded native ad: its assets, its impression and its clicks.
 */
interface XenossNativeAd : XenossAdLoader {
    fun getNativeAd(): NativeAssetsHolder?

    fun trackImpression()

    /**
     * Opens the asset's link, or the ad's when the asset has none; false when there is no link.
     */
    fun onClick(assetId: Int?): Boolean
}

/**
 * A native ad with its privacy page.
 */
interface AdLoader : XenossNativeAd {
    fun hasPrivacyUrl(): Boolean

    fun openPrivacyPage()
}
