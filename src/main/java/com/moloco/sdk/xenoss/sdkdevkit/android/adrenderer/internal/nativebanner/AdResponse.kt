package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativebanner

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AdResult
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A parsed native response: linkUrls are its impression trackers, trackingLinks its event
 * trackers, landingUrl its privacy page and clickLink the ad's own link.
 */
class AdResponse(
    val assets: List<NativeAssetsRaw>,
    val linkUrls: List<String>?,
    val trackingLinks: List<Tracker>?,
    val landingUrl: String?,
    val clickLink: Link?,
) {
    /**
     * An event tracker; type is its method (1: image pixel) and event its event (1: impression).
     */
    class Tracker(val url: String?, val type: Int, val event: Int)

    /**
     * Where a click goes, and the click trackers it sends.
     */
    class Link(val url: String, val urls: List<String>)
}

/**
 * Reads an OpenRTB Native 1.2 response, inside a "native" object or bare. Markup that is not such
 * JSON, or has no asset, fails.
 */
internal fun parseAdResponse(adm: String): AdResult<AdResponse, String> = try {
    val json = JSONObject(adm).let { it.optJSONObject("native") ?: it }
    val assets = json.getJSONArray("assets").objects().mapNotNull(::parseAsset)
    if (assets.isEmpty()) {
        AdResult.Failure("No assets")
    } else {
        AdResult.Success(
            AdResponse(
                assets = assets,
                linkUrls = json.optJSONArray("imptrackers")?.strings(),
                trackingLinks = json.optJSONArray("eventtrackers")?.objects()?.map {
                    AdResponse.Tracker(it.stringOrNull("url"), it.optInt("method"), it.optInt("event"))
                },
                landingUrl = json.stringOrNull("privacy"),
                clickLink = json.optJSONObject("link")?.let(::parseLink),
            )
        )
    }
} catch (e: JSONException) {
    AdResult.Failure(e.message.orEmpty())
}

// An asset of a kind the templates don't show is skipped.
private fun parseAsset(json: JSONObject): NativeAssetsRaw? {
    val id = json.getInt("id")
    val link = json.optJSONObject("link")?.let(::parseLink)
    json.optJSONObject("title")?.let { return NativeAssetsRaw.Title(id, it.getString("text"), link) }
    json.optJSONObject("img")?.let { return NativeAssetsRaw.Image(id, it.getString("url"), link) }
    json.optJSONObject("data")?.let { return NativeAssetsRaw.Data(id, it.getString("value"), link) }
    json.optJSONObject("video")?.let { return NativeAssetsRaw.Video(id, it.getString("vasttag"), link) }
    return null
}

private fun parseLink(json: JSONObject) =
    AdResponse.Link(json.getString("url"), json.optJSONArray("clicktrackers")?.strings().orEmpty())

private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }

private fun JSONArray.strings() = (0 until length()).map { getString(it) }

private fun JSONObject.stringOrNull(key: String) = if (isNull(key)) null else getString(key)
