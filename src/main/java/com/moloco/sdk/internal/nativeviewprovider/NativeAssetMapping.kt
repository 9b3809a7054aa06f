/*
 * Maps the image asset of a NativeAssetsHolder to the NativeIcon used by the templates, attaching
 * a click handler built from onAssetIdClick.
 */
package com.moloco.sdk.internal.nativeviewprovider

import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeContent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativebanner.NativeAssetsHolder
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativebanner.NativeAssetsRaw

fun NativeAssetsHolder.buildMainImageAsset(onAssetIdClick: (Int?) -> Unit): NativeContent.NativeIcon? {
    // The image asset is stored under id 1
    return (assets[1] as NativeAssetsRaw.Image?)?.let {
        NativeContent.NativeIcon(
            it.url,
            it.buildClickHandler(onAssetIdClick)
        )
    }
}
