/*
 * Each load call resets isLoaded and the stored bid, then parses the response on the scope. An
 * invalid JSON response fails with the invalid-bid-response type, and a null parse result fails
 * with the no-bid type. A parsed bid is stored before its loader runs, so the listener's event
 * provider can see it. isLoaded turns true only in onLoaded.
 */
package com.moloco.sdk.internal.adload

import com.moloco.sdk.internal.ortb.model.Bid
import com.moloco.sdk.internal.placement.PlacementComponent
import com.moloco.sdk.internal.services.AdLoadService
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdLoadable
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.XenossAdLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONException

/**
 * Loads a bid response in scope: its bid goes to recreateXenossAdLoader, and what that returns
 * loads within the placement's timeout. The listener hears the outcome after the bid's load event
 * URL is tracked.
 */
internal class DefaultAdLoad(
    private val scope: CoroutineScope,
    private val placementName: String,
    placementComponent: PlacementComponent,
    private val recreateXenossAdLoader: (Bid) -> XenossAdLoader,
    private val adLoadService: AdLoadService,
) : AdLoad {
    /**
     * Read once at construction; for example, the ten-second default becomes 10000.
     */
    private val timeoutMs = placementComponent.loadTimeout.inWholeMilliseconds
    private val networkName = placementComponent.networkName
    private var bid: Bid? = null

    override var isLoaded = false
        private set

    override fun load(bidResponseJson: String, listener: AdLoad.Listener?) {
        isLoaded = false
        bid = null
        // Until a bid is stored, this provider returns null, so parse failures carry no event
        // URLs.
        val loadListener = createAdLoadListener(listener) { bid?.ext?.sdkEvents }
        val fail = { errorType: MolocoAdError.ErrorType ->
            loadListener.onAdLoadFailed(MolocoAdError(placementName, errorType))
        }
        scope.launch {
            // Only JSONException is mapped to a load failure; any other exception propagates out
            // of the coroutine without a listener call.
            val parsed = try {
                adLoadService.parseBid(bidResponseJson, placementName)
            } catch (e: JSONException) {
                return@launch fail(MolocoAdError.ErrorType.AD_LOAD_FAILED_INVALID_BID_RESPONSE)
            } ?: return@launch fail(MolocoAdError.ErrorType.AD_LOAD_FAILED_NO_BID)
            bid = parsed
            recreateXenossAdLoader(parsed).load(timeoutMs, object : AdLoadable.Callback {
                override fun onLoaded() {
                    // Set before the listener runs, so a listener that shows the ad at once sees
                    // it as loaded.
                    isLoaded = true
                    loadListener.onAdLoadSuccess(MolocoAd(placementName, networkName))
                }

                override fun onNotLoaded() = fail(MolocoAdError.ErrorType.AD_LOAD_FAILED)

                override fun onTimeout() = fail(MolocoAdError.ErrorType.AD_LOAD_FAILED_TIMEOUT)
            })
        }
    }
}
