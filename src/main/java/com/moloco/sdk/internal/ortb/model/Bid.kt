package com.moloco.sdk.internal.ortb.model

/**
 * The first bid of an OpenRTB 2 bid response, with what the SDK reads of it.
 */
internal class Bid(
    val placementName: String,
    val price: Float?,
    val adm: String,
    val burl: String?,
    val ext: BidExt?,
    val adContent: AdContent?,
)

internal class BidExt(val sdkEvents: SdkEvents?)

internal class AdContent(val adModel: BidAdModel?)

/**
 * Render settings a bid may carry in ext.ad_model; null fields keep the renderer's defaults.
 */
internal class BidAdModel(val skipDelaySeconds: Int?, val closeDelaySeconds: Int?)

/**
 * The SDK event URLs of a bid (ext.sdk_events).
 */
class SdkEvents(
    val loadSuccessUrl: String?,
    val loadErrorUrl: String?,
    val showUrl: String?,
    val clickUrl: String?,
)
