/*
 * Reads VAST markup in one forward pass of an XmlPullParser. Each element reader is an extension
 * that starts on its element's start tag and, through forEachChild, ends on its end tag. Readers
 * therefore nest the way the elements do, and unknown children are skipped. The result is a
 * vast.model tree (VastDocument, Ad, InLine, Creative, Linear), which toRenderAd then narrows to
 * one playable render ad. Companion ads are gathered across sibling Creatives and attached to each
 * Linear only after the whole Creatives element is read.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast

import android.util.Xml
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.CompanionProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.AdSystem
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.CompanionAds
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.Creative
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.CreativeResource
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.CreativeType
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.Extensions
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.HtmlBundle
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.Icon
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.Impression
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.InLineAd
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.LinearCreative
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.MediaFile
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.Offset2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.Resource
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.StaticFile
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.Tracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.TrackingEvent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.TrackingEventType
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.VastClickThrough
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.VastDocument
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.VideoClicks
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.Linear
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.LinearTracking
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.VastAd
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException
import java.io.StringReader
import kotlin.math.roundToLong
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.VastAd as AdElement

/**
 * Parses VAST 3/4 markup into the vast.model classes and returns the first InLine ad with a Linear
 * creative that has a video media file. Anything else, malformed XML included, gives null.
 */
internal fun parseVastAd(markup: String): VastAd? = try {
    // vastRoot leaves the parser on the root tag, where document() expects to start. An Ad without
    // InLine, such as a Wrapper, converts to null and the next ad is tried.
    vastRoot(markup)?.document()?.ads?.firstNotNullOfOrNull { it.toRenderAd() }
} catch (e: XmlPullParserException) {
    null
} catch (e: IOException) {
    null
}

/**
 * True when the markup's root element is VAST, whether or not it holds an ad that can be played.
 */
internal fun isVastMarkup(markup: String): Boolean = try {
    // Only the root tag is read, so markup that breaks after it still counts as VAST.
    vastRoot(markup) != null
} catch (e: XmlPullParserException) {
    false
}

/**
 * A parser standing on the markup's root element when that is VAST, else null.
 */
private fun vastRoot(markup: String): XmlPullParser? =
    Xml.newPullParser().apply { setInput(StringReader(markup)); nextTag() }.takeIf { it.name == "VAST" }

/**
 * Creatives are tried in order; the first one with a playable media file decides the result.
 */
private fun AdElement.toRenderAd(): VastAd? {
    val inLine = inLine ?: return null
    for (creative in inLine.creatives) {
        val linear = creative.linear
        // For example, a Linear listing an image/png file and then a video/mp4 file plays the mp4.
        // A MediaFile without a type attribute has an empty type and never matches.
        val media = linear.mediaFiles.firstOrNull { it.type.startsWith("video/") && it.mediaFileUrl.isNotEmpty() }
            ?: continue
        val clicks = linear.videoClicks?.clickThrough
        // Error and impression URLs come from the InLine and click tracking from the chosen
        // Linear. Only the first companion is kept.
        return VastAd(
            linear = Linear(
                identifier = creative.adId,
                mediaFileUrl = media.mediaFileUrl,
                durationMillis = linear.durationMillis,
                skipOffset = linear.skipOffset,
                clickThroughUrl = clicks?.clickThroughUrl,
                tracking = LinearTracking(linear.trackingList, inLine.errorUrls, clicks?.clickTrackingUrlList.orEmpty()),
            ),
            companion = linear.companionAds?.companions?.firstOrNull(),
            creativeId = creative.id,
            trackingUrls = inLine.impressions.map { it.impressionUrl },
        )
    }
    return null
}

private fun XmlPullParser.attr(name: String): String? = getAttributeValue(null, name)

/**
 * nextText leaves the parser on the element's end tag, which forEachChild then steps past. It
 * throws when the element holds a child element, and parseVastAd turns that into null.
 */
private fun XmlPullParser.text(): String = nextText().trim()

/**
 * Calls block on the start tag of each child element. What block leaves unread is skipped. A
 * document that ends before the element does is malformed.
 */
private inline fun XmlPullParser.forEachChild(block: (String) -> Unit) {
    // The parser's depth on a start tag equals its depth on the matching end tag. For a parent at
    // depth 2, children start at depth 3, and the loop ends only on an end tag back at depth 2.
    // Deeper events that block left unread fall through without a call.
    val parentDepth = depth
    while (next() != XmlPullParser.END_TAG || depth > parentDepth) {
        // At the end of the document the event is not END_TAG, so without this check the loop
        // would never end.
        if (eventType == XmlPullParser.END_DOCUMENT) throw XmlPullParserException("Unexpected end of document")
        if (eventType == XmlPullParser.START_TAG && depth == parentDepth + 1) block(name)
    }
}

private fun XmlPullParser.document(): VastDocument {
    // Attributes must be read while the parser still stands on the start tag, before forEachChild
    // moves it.
    val version = attr("version")
    val schemaLocation = attr("xsi:noNamespaceSchemaLocation")
    val ads = mutableListOf<AdElement>()
    forEachChild { if (it == "Ad") ads += ad() }
    return VastDocument(ads, version, schemaLocation)
}

private fun XmlPullParser.ad(): AdElement {
    val id = attr("id")
    val sequence = attr("sequence")
    var inLine: InLineAd? = null
    // Only InLine is read. With several, the last one wins, and an Ad without one keeps inLine
    // null.
    forEachChild { if (it == "InLine") inLine = inLine(id, sequence) }
    return AdElement(id, inLine)
}

private fun XmlPullParser.inLine(adId: String?, sequence: String?): InLineAd {
    var extensions: Extensions? = null
    var title: String? = null
    var adSystem: AdSystem? = null
    val impressions = mutableListOf<Impression>()
    val errorUrls = mutableListOf<String>()
    // Impressions and errors add up across repeated elements, while a second Creatives element
    // replaces the first.
    var creatives = emptyList<Creative>()
    forEachChild {
        when (it) {
            "AdSystem" -> adSystem = AdSystem(version = attr("version"), name = text())
            "AdTitle" -> title = text()
            "Impression" -> impressions += Impression(attr("id"), text())
            "Error" -> errorUrls += text()
            "Creatives" -> creatives = creatives()
            "Extensions" -> {
                val types = mutableListOf<String>()
                // An Extension without a type attribute adds nothing; only the types are kept.
                forEachChild { e -> if (e == "Extension") attr("type")?.let(types::add) }
                extensions = Extensions(types)
            }
        }
    }
    return InLineAd(extensions, adId, sequence, title, adSystem, impressions, errorUrls, creatives)
}

/**
 * Companions sit in a sibling Creative, so they are attached to each Linear once all are read.
 */
private fun XmlPullParser.creatives(): List<Creative> {
    // Each entry holds the Creative's id and adId with a Linear builder still waiting for the
    // companions.
    val linears = mutableListOf<Triple<String?, String?, (CompanionAds?) -> LinearCreative>>()
    // Only the last CompanionAds read is kept, and every Linear gets that same one.
    var companionAds: CompanionAds? = null
    forEachChild { creative ->
        if (creative != "Creative") return@forEachChild
        val id = attr("id")
        // Both spellings are accepted; adId is looked up first.
        val adId = attr("adId") ?: attr("AdID")
        forEachChild {
            when (it) {
                "Linear" -> linears += Triple(id, adId, linear())
                "CompanionAds" -> companionAds = companionAds()
            }
        }
    }
    // For example, Creative A with a Linear and Creative B with CompanionAds yield one Creative:
    // A's, holding B's companions. A Creative with no Linear yields no entry.
    return linears.map { (id, adId, build) -> Creative(id, adId, build(companionAds)) }
}

private fun XmlPullParser.linear(): (CompanionAds?) -> LinearCreative {
    // A missing or unreadable skipoffset or Duration gives null.
    val skipOffset = attr("skipoffset")?.toOffset()
    var duration: Long? = null
    var videoClicks: VideoClicks? = null
    val mediaFiles = mutableListOf<MediaFile>()
    val tracking = mutableListOf<TrackingEvent>()
    val icons = mutableListOf<Icon>()
    forEachChild {
        when (it) {
            "Duration" -> duration = text().toMillis()
            "MediaFiles" -> forEachChild { m -> if (m == "MediaFile") mediaFiles += mediaFile() }
            "TrackingEvents" -> tracking += trackingEvents()
            "VideoClicks" -> videoClicks = videoClicks()
            "Icons" -> forEachChild { i -> if (i == "Icon") icons += Icon(attr("program")) }
        }
    }
    return { LinearCreative(skipOffset, videoClicks, duration, mediaFiles, tracking, it, icons) }
}

/**
 * Named arguments run in the order written, so every attribute is read before text() moves the
 * parser to the end tag. scalable is true only for the exact text true, while maintainAspectRatio
 * accepts true in any case.
 */
private fun XmlPullParser.mediaFile() = MediaFile(
    delivery = attr("delivery"),
    scalable = attr("scalable") == "true",
    type = attr("type").orEmpty(),
    width = attr("width")?.toIntOrNull(),
    height = attr("height")?.toIntOrNull(),
    codec = attr("codec"),
    minBitrate = attr("minBitrate")?.toIntOrNull(),
    maxBitrate = attr("maxBitrate")?.toIntOrNull(),
    averageBitrate = attr("bitrate")?.toIntOrNull(),
    maintainAspectRatio = attr("maintainAspectRatio")?.toBoolean(),
    id = attr("id"),
    mediaFileUrl = text(),
)

private fun XmlPullParser.trackingEvents(): List<TrackingEvent> {
    val events = mutableListOf<TrackingEvent>()
    forEachChild {
        if (it != "Tracking") return@forEachChild
        val name = attr("event")
        // The event name is matched against TrackingEventType constant names ignoring case. An
        // event with no matching constant is dropped.
        val type = TrackingEventType.entries.firstOrNull { t -> t.name.equals(name, ignoreCase = true) }
        val offset = attr("offset")?.toOffset()
        val url = text()
        if (type != null) events += TrackingEvent(type, url, offset)
    }
    return events
}

private fun XmlPullParser.videoClicks(): VideoClicks {
    var clickThrough: String? = null
    val tracking = mutableListOf<String>()
    forEachChild {
        when (it) {
            "ClickThrough" -> clickThrough = text()
            "ClickTracking" -> tracking += text()
        }
    }
    // ClickTracking URLs are kept only when a ClickThrough exists, since they travel inside
    // VastClickThrough.
    return VideoClicks(clickThrough?.let { VastClickThrough(it, tracking) })
}

private fun XmlPullParser.companionAds(): CompanionAds {
    val companions = mutableListOf<CompanionProvider>()
    // Companions with no usable resource are dropped.
    forEachChild { if (it == "Companion") companion()?.let(companions::add) }
    return CompanionAds(companions)
}

/**
 * The first usable resource wins; a StaticResource counts only when it is an image. A companion
 * without one gives null.
 */
private fun XmlPullParser.companion(): CompanionProvider? {
    val width = attr("width")?.toIntOrNull()
    val height = attr("height")?.toIntOrNull()
    var resource: Resource? = null
    var clickThrough: String? = null
    val trackers = mutableListOf<Tracker>()
    val events = mutableListOf<TrackingEvent>()
    forEachChild {
        when (it) {
            "StaticResource" -> if (attr("creativeType").orEmpty().startsWith("image/")) {
                // text() is called only for an image resource, so a non-image StaticResource is
                // left unread and skipped. The elvis keeps the first resource, and once one is
                // set, later resources are not read either.
                resource = resource ?: Resource.StaticResource(StaticFile(text(), CreativeType.Image))
            }
            "HTMLResource" -> resource = resource ?: Resource.HtmlResource(HtmlBundle(text()))
            "IFrameResource" -> resource = resource ?: Resource.IFrameResource(CreativeResource(text(), CreativeType.Html))
            "CompanionClickThrough" -> clickThrough = text()
            "CompanionClickTracking" -> trackers += Tracker(attr("id"), text())
            "TrackingEvents" -> events += trackingEvents()
        }
    }
    return resource?.let { CompanionProvider(it, width, height, clickThrough, trackers, events) }
}

/**
 * A VAST time, HH:MM:SS or HH:MM:SS.mmm, in milliseconds.
 */
private fun String.toMillis(): Long? {
    // For example, 00:01:30.5 gives 1 minute (60000 ms) plus 30500 ms, 90500 in all. Anything
    // without exactly three parts, or with a part that is not a number, gives null.
    val (h, m, s) = split(":").takeIf { it.size == 3 } ?: return null
    val minutes = (h.toLongOrNull() ?: return null) * 60 + (m.toLongOrNull() ?: return null)
    return minutes * 60_000 + ((s.toDoubleOrNull() ?: return null) * 1000).roundToLong()
}

/**
 * 25% gives PercentOffset(25) and 12.5% gives null, since the percentage must be whole. Any other
 * text goes through toMillis.
 */
private fun String.toOffset(): Offset2? =
    if (endsWith("%")) removeSuffix("%").toIntOrNull()?.let { Offset2.PercentOffset(it) }
    else toMillis()?.let { Offset2.AbsoluteOffset(it) }
