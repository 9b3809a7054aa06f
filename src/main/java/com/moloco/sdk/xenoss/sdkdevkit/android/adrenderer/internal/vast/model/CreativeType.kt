package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model

/**
 * What a companion resource holds: an image, or markup a WebView shows.
 */
enum class CreativeType {
    Image,
    Html,
}
