/*
 * Builds fixture markup for native-ad tests. imageAssets gives JSON asset fragments keyed by id,
 * and nativeMarkup wraps any such map in a native response whose click, impression and event
 * tracker URLs all point at the given TrackingServer. The impression tracker keeps a literal
 * ${AUCTION_PRICE} macro in its query. bidResponse then places that markup as the adm of a single
 * bid. The VAST string is a minimal inline ad with one progressive MP4.
 */
package com.moloco.sdk.internal.nativead

import com.moloco.sdk.TrackingServer
import com.moloco.sdk.internal.services.AppLifecycleTrackerService
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import org.json.JSONArray
import org.json.JSONObject

/**
 * The image URLs use the loopback address, so no outside host is contacted.
 */
internal const val ICON = "http://127.0.0.1:9/icon.png"
internal const val MAIN = "http://127.0.0.1:9/main.png"
/**
 * Both services are anonymous objects with empty bodies. This compiles only because neither
 * interface leaves a member abstract, so tests get each interface's default behaviour.
 */
internal val lifecycleTracker = object : AppLifecycleTrackerService {}
internal val userEvents = object : CustomUserEventBuilderService {}

/**
 * A two-second linear creative with one 640x360 MP4, also on loopback. The single-quoted
 * attributes are valid XML.
 */
internal const val VAST = "<VAST version='3.0'><Ad id='1'><InLine><AdSystem>s</AdSystem><AdTitle>t</AdTitle>" +
    "<Creatives><Creative id='c'><Linear><Duration>00:00:02</Duration><MediaFiles><MediaFile delivery='progressive' " +
    "type='video/mp4' width='640' height='360'>http://127.0.0.1:9/v.mp4</MediaFile></MediaFiles></Linear></Creative>" +
    "</Creatives></InLine></Ad></VAST>"

/**
 * The image format's assets by the ids NativeRequirements asks for; only the icon has a link.
 */
internal fun imageAssets(server: TrackingServer) = mapOf(
    4 to """"title":{"text":"Best Game"}""",
    0 to """"img":{"url":"$ICON"},"link":{"url":"https://ad.example/icon","clicktrackers":["${server.url("/iconclick")}"]}""",
    1 to """"img":{"url":"$MAIN"}""",
    5 to """"data":{"value":"Acme"}""",
    6 to """"data":{"value":"Play now"}""",
    7 to """"data":{"value":"4"}""",
    8 to """"data":{"value":"Install"}""",
)

/**
 * A native response with these assets, the ad's link when adLink, and its trackers.
 */
internal fun nativeMarkup(server: TrackingServer, assets: Map<Int, String>, adLink: Boolean = true) =
    """{"native":{"assets":[${assets.map { (id, body) -> """{"id":$id,$body}""" }.joinToString(",")}],""" +
        (if (adLink) """"link":{"url":"https://ad.example/land","clicktrackers":["${server.url("/click")}"]},""" else "") +
        """"imptrackers":["${server.url("/imp?p=\${AUCTION_PRICE}")}"],"eventtrackers":[""" +
        """{"event":1,"method":1,"url":"${server.url("/ev1")}"},{"event":2,"method":1,"url":"${server.url("/ev2")}"}],""" +
        """"privacy":"https://ad.example/privacy"}}"""

/**
 * A bid response whose one bid, at price 1.5, carries adm.
 */
internal fun bidResponse(adm: String) = JSONObject().put(
    "seatbid",
    JSONArray().put(JSONObject().put("bid", JSONArray().put(JSONObject().put("price", 1.5).put("adm", adm)))),
).toString()
