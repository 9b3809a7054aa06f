package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

/**
 * What a renderer tells the banner that shows it.
 */
interface VastAdShowListener {
    fun onShow()
    fun onClick()
    fun onError()
    fun onCompletionStatus(value: Boolean)
}

interface AdRendererListener : VastAdShowListener

interface NativeAdShowListener : VastAdShowListener
