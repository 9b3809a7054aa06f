package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativebanner

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AdResult
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A parsed native response: its impression and event trackers, its privacy page and clickLink, the
 * ad's own link.
 */
class AdResponse(
    val assets: List<NativeAssetsRaw>,
    val impressionTrackers: List<String>?,
    val eventTrackers: List<Tracker>?,
    val privacyUrl: String?,
    val clickLink: Link?,
) {
    /**
     * An event tracker; method 1 is an image pixel and event 1 an impression.
     */
    class Tracker(val url: String?, val method: Int, val event: Int)

    /**
     * Where a click goes, and the click trackers it sends.
     */
    class Link(val url: String, val clickTrackers: List<String>)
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
                impressionTrackers = json.optJSONArray("imptrackers")?.strings(),
                eventTrackers = json.optJSONArray("eventtrackers")?.objects()?.map {
                    AdResponse.Tracker(it.stringOrNull("url"), it.optInt("method"), it.optInt("event"))
                },
                privacyUrl = json.stringOrNull("privacy"),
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
