package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativebanner

import android.app.Activity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AdResult
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.parseVastAd
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.VastAd

/**
 * One asset by its id: its value and its own link, if it has one.
 */
open class NativeAssetRaw<out T>(val id: Int, val value: T, val link: AdResponse.Link?)

/**
 * An asset as the response gives it; the value is the title text, image URL, data value or VAST
 * tag.
 */
sealed class NativeAssetsRaw(id: Int, value: String, link: AdResponse.Link?) : NativeAssetRaw<String>(id, value, link) {
    class Title(id: Int, text: String, link: AdResponse.Link?) : NativeAssetsRaw(id, text, link)

    class Image(id: Int, val url: String, link: AdResponse.Link?) : NativeAssetsRaw(id, url, link)

    class Data(id: Int, value: String, link: AdResponse.Link?) : NativeAssetsRaw(id, value, link)

    class Video(id: Int, vastTag: String, link: AdResponse.Link?) : NativeAssetsRaw(id, vastTag, link)
}

/**
 * The loaded assets of a native ad by id: all of them, and by kind (data assets are the text
 * ones, images the icon ones, videos hold their parsed VAST ad).
 */
class NativeAssetsHolder internal constructor(
    val assets: Map<Int, NativeAssetsRaw>,
    internal val videoAssets: Map<Int, NativeAssetRaw<VastAd>>,
) {
    val titleAssets = assets.filterValues { it is NativeAssetsRaw.Title }
    val textAssets = assets.filterValues { it is NativeAssetsRaw.Data }
    val iconAssets = assets.filterValues { it is NativeAssetsRaw.Image }
}

/**
 * Parses each video asset's VAST tag; one that yields no VAST ad fails the load.
 */
@Suppress("UNUSED_PARAMETER")
internal fun loadAssets(assets: List<NativeAssetsRaw>, activity: Activity): AdResult<NativeAssetsHolder, String> {
    val videos = assets.filterIsInstance<NativeAssetsRaw.Video>().associate { video ->
        val vastAd = parseVastAd(video.value) ?: return AdResult.Failure("Video asset ${video.id} has no VAST ad")
        video.id to NativeAssetRaw(video.id, vastAd, video.link)
    }
    return AdResult.Success(NativeAssetsHolder(assets.associateBy { it.id }, videos))
}
