package com.moloco.sdk.internal.services

import com.moloco.sdk.internal.ortb.model.AdContent
import com.moloco.sdk.internal.ortb.model.Bid
import com.moloco.sdk.internal.ortb.model.BidAdModel
import com.moloco.sdk.internal.ortb.model.BidExt
import com.moloco.sdk.internal.ortb.model.SdkEvents
import org.json.JSONObject

/**
 * Reads the bid an ad loads from an OpenRTB 2 bid response.
 */
internal object AdLoadService {
    /**
     * The first bid of the first seat bid, or null when the response holds none. Throws
     * JSONException when the response is not JSON or its bid has no adm.
     */
    fun parseBid(bidResponseJson: String, placementName: String): Bid? {
        val bid = JSONObject(bidResponseJson)
            .optJSONArray("seatbid")?.optJSONObject(0)
            ?.optJSONArray("bid")?.optJSONObject(0) ?: return null
        val ext = bid.optJSONObject("ext")
        val sdkEvents = ext?.optJSONObject("sdk_events")?.let {
            SdkEvents(
                loadSuccessUrl = it.string("load_success"),
                loadErrorUrl = it.string("load_error"),
                showUrl = it.string("show"),
                clickUrl = it.string("click"),
            )
        }
        val adModel = ext?.optJSONObject("ad_model")?.let {
            BidAdModel(skipDelaySeconds = it.int("skip_delay"), closeDelaySeconds = it.int("close_delay"))
        }
        return Bid(
            placementName = placementName,
            price = if (bid.isNull("price")) null else bid.getDouble("price").toFloat(),
            adm = bid.getString("adm"),
            burl = bid.string("burl"),
            ext = ext?.let { BidExt(sdkEvents) },
            adContent = adModel?.let { AdContent(it) },
        )
    }

    private fun JSONObject.string(key: String): String? = if (isNull(key)) null else getString(key)

    private fun JSONObject.int(key: String): Int? = if (isNull(key)) null else getInt(key)
}

internal fun provideAdLoadService(): AdLoadService = AdLoadService
