/*
 * Turns the holder's raw assets into the content objects that the native templates draw. Each
 * builder looks up one fixed id and returns null when that asset is absent. Each builder also
 * passes the caller's click callback through buildClickHandler, so a tap reports the asset's id.
 * The view providers call these builders and decide which missing assets stop a view from being
 * built. privacyClickOrNull and nullClickAction make the two handlers that carry no asset id of
 * their own.
 */
package com.moloco.sdk.internal.nativeviewprovider

import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeContent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativebanner.NativeAssetRaw
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativebanner.NativeAssetsHolder

// The asset maps of the holder are keyed by asset id.

internal fun NativeAssetsHolder.buildTitleAsset(onAssetIdClick: (Int?) -> Unit): NativeContent.Title? {
    return titleAssets[4]?.let { asset ->
        NativeContent.Title(text = asset.value, onClick = asset.buildClickHandler(onAssetIdClick))
    }
}

/**
 * Sponsor text is also wrapped as a Title, but it is read from the text map under id 5 rather than
 * from the title map.
 */
internal fun NativeAssetsHolder.buildSponsorAsset(onAssetIdClick: (Int?) -> Unit): NativeContent.Title? {
    return textAssets[5]?.let { asset ->
        NativeContent.Title(text = asset.value, onClick = asset.buildClickHandler(onAssetIdClick))
    }
}

internal fun NativeAssetsHolder.buildIconAsset(onAssetIdClick: (Int?) -> Unit): NativeContent.Icon? {
    return iconAssets[0]?.let { asset ->
        NativeContent.Icon(value = asset.value, onClick = asset.buildClickHandler(onAssetIdClick))
    }
}

/**
 * Same shape as the sponsor builder, but it reads text id 6.
 */
internal fun NativeAssetsHolder.buildDescriptionAsset(onAssetIdClick: (Int?) -> Unit): NativeContent.Title? {
    return textAssets[6]?.let { asset ->
        NativeContent.Title(text = asset.value, onClick = asset.buildClickHandler(onAssetIdClick))
    }
}

internal fun NativeAssetsHolder.buildRatingAsset(onAssetIdClick: (Int?) -> Unit): NativeContent.Rating? {
    return textAssets[7]?.let { asset ->
        NativeContent.Rating(
            // A decimal store rating is rounded to whole stars; text that is no number gives no rating.
            rating = Math.round(asset.value.toDoubleOrNull() ?: return null).toInt(),
            maxRating = 5,
            onClick = asset.buildClickHandler(onAssetIdClick)
        )
    }
}

internal fun NativeAssetsHolder.buildActionAsset(onAssetIdClick: (Int?) -> Unit): NativeContent.Cta? {
    return textAssets[8]?.let { asset ->
        NativeContent.Cta(title = asset.value, onClick = { onAssetIdClick(asset.id) })
    }
}

// Only assets that carry a link are clickable.
internal fun NativeAssetRaw<*>.buildClickHandler(onAssetIdClick: (Int?) -> Unit): (() -> Unit)? {
    // A null handler here leaves the template's onClick null for this asset.
    return if (link == null) {
        null
    } else {
        object: () -> Unit {
            override fun invoke() {
                onAssetIdClick(id)
            }
        }
    }
}

/**
 * When showPrivacy is true, the caller's callback is passed through unchanged.
 */
internal fun privacyClickOrNull(showPrivacy: Boolean, onPrivacyAssetIdClick: () -> Unit): (() -> Unit)? {
    return if (!showPrivacy) null else onPrivacyAssetIdClick
}

/**
 * This never returns null; calling the handler passes a null id, so the receiver cannot tie the
 * click to any asset.
 */
internal fun nullClickAction(onAssetIdClick: (Int?) -> Unit): (() -> Unit)? {
    return object: () -> Unit {
        override fun invoke() {
            onAssetIdClick(null)
        }
    }
}
