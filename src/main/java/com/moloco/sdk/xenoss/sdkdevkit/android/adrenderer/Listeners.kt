package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

/**
 * What a renderer tells the banner that shows it.
 */
interface VastAdShowListener {
    fun onShow()
    fun onClick()
    fun onError()
    fun onCompletionStatus(value: Boolean)

    /**
     * The creative's own Close, or a skip that ends it, asks to leave the ad. Only a fullscreen
     * ad acts on it.
     */
    fun onClose() = Unit
}

interface AdRendererListener : VastAdShowListener

interface NativeAdShowListener : VastAdShowListener
