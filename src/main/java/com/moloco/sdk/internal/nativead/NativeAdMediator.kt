/*
 * Wraps a bid-driven native ad for mediation. load hands the bid JSON to a loader whose per-bid
 * callback rebuilds every per-ad field, and the text, image, rating and video getters read assets
 * from the current native ad. Each new bid first clears the previous ad's scope, video player and
 * tracking data, so getters and clicks act on the latest bid. Impressions and clicks go to the
 * native ad, then to the interaction listener and to a show listener that reads SDK events and
 * burl data when it fires.
 */
package com.moloco.sdk.internal.nativead

import android.app.Activity
import android.view.View
import com.moloco.sdk.internal.ortb.model.Bid
import com.moloco.sdk.internal.ortb.model.SdkEvents
import com.moloco.sdk.internal.adload.createAdLoad
import com.moloco.sdk.internal.adload.BUrlData
import com.moloco.sdk.internal.adload.createBannerShowListener
import com.moloco.sdk.internal.nativeviewprovider.buildActionAsset
import com.moloco.sdk.internal.nativeviewprovider.buildSponsorAsset
import com.moloco.sdk.internal.nativeviewprovider.buildTitleAsset
import com.moloco.sdk.internal.nativeviewprovider.buildDescriptionAsset
import com.moloco.sdk.internal.nativeviewprovider.buildRatingAsset
import com.moloco.sdk.internal.nativeviewprovider.buildIconAsset
import com.moloco.sdk.internal.nativeviewprovider.buildMainImageAsset
import com.moloco.sdk.internal.services.AppLifecycleTrackerService
import com.moloco.sdk.internal.services.AudioService
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.BannerAdShowListener
import com.moloco.sdk.publisher.NativeAdForMediation
import com.moloco.sdk.publisher.NativeAdOrtbRequestRequirements
import com.moloco.sdk.publisher.createAdInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdLoaderFactory
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.XenossNativeAd
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state.AdController
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state.createAdController
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

internal class NativeAdMediator(
    private val activity: Activity,
    private val appLifecycleTrackerService: AppLifecycleTrackerService,
    private val customUserEventBuilderService: CustomUserEventBuilderService,
    private val audioService: AudioService,
    private val placementName: String,
    private val externalLinkHandler: ExternalLinkHandler,
    override val nativeAdOrtbRequestRequirements: NativeAdOrtbRequestRequirements.Requirements,
) : NativeAdForMediation {
    override var interactionListener: NativeAdForMediation.InteractionListener? = null

    private val scope = MainScope()
    /**
     * Built once. The lambda receives each parsed Bid and must return the renderer-level AdLoad it
     * creates for that bid.
     */
    private val adLoader = createAdLoad(scope, placementName) { bid ->
        recreateXenossNativeAd(bid)
    }

    /**
     * Kept apart from scope so one bid's renderer work can be cancelled without stopping the outer
     * loader.
     */
    private var mediationScope: CoroutineScope? = null
    private var nativeAd: XenossNativeAd? = null
    private var showListener: BannerAdShowListener? = null
    private var sdkEvents: SdkEvents? = null
    private var bUrlData: BUrlData? = null

    private var videoView: VastVideoContainer? = null
    private var activeVastAd: AdController? = null

    private fun recreateXenossNativeAd(bid: Bid): com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdLoad {
        // Runs first so the old video player and scope are released before their fields are
        // overwritten.
        clearState()

        val newScope = MainScope()
        mediationScope = newScope
        // The formatter puts this bid's price into the ad body before rendering.
        val adLoader = AdLoaderFactory.create(activity, bid.adm, newScope, externalLinkHandler) { formattedBody ->
            formattedBody.substituteAuctionPrice(bid.price)
        }

        nativeAd = adLoader
        sdkEvents = bid.ext?.sdkEvents
        bUrlData = bid.burl?.let { BUrlData(it, bid.price) }
        // Suppliers rather than values, so the listener reads sdkEvents and bUrlData when it fires
        // and sees null once they are cleared.
        showListener = createBannerShowListener(
            null,
            appLifecycleTrackerService,
            customUserEventBuilderService,
            { sdkEvents },
            { bUrlData },
        )

        return adLoader
    }

    private fun clearState() {
        releaseVideoView()
        // Stops coroutines started for the previous ad so they cannot touch the new one.
        mediationScope?.cancel()
        mediationScope = null
        nativeAd = null
        showListener = null
        sdkEvents = null
        bUrlData = null
    }

    override val isLoaded: Boolean
        get() = adLoader.isLoaded

    override fun load(bidResponseJson: String, adLoadListener: AdLoad.Listener?) {
        adLoader.load(bidResponseJson, adLoadListener)
    }

    override fun destroy() {
        // Stops the outer loader's scope first, then releases the per-ad state.
        scope.cancel()
        clearState()
        interactionListener = null
    }

    /**
     * Each read rebuilds the asset with an empty builder. It gives null when no ad is loaded or
     * the asset is absent.
     */
    override val sponsorText: String?
        get() = nativeAd?.getNativeAd()?.buildSponsorAsset {}?.text

    override val title: String?
        get() = nativeAd?.getNativeAd()?.buildTitleAsset {}?.text

    override val description: String?
        get() = nativeAd?.getNativeAd()?.buildDescriptionAsset {}?.text

    override val callToActionText: String?
        get() = nativeAd?.getNativeAd()?.buildActionAsset {}?.text

    override val rating: Float?
        get() {
            val assets = nativeAd?.getNativeAd()?.buildRatingAsset {} ?: return null
            // A zero scale returns 0f rather than dividing by zero. Otherwise value 4 with scale 5
            // gives 0.8.
            if (assets.scale == 0) return 0f
            return assets.value.toFloat() / assets.scale.toFloat()
        }

    override val iconUri: String?
        get() = nativeAd?.getNativeAd()?.buildIconAsset {}?.url

    override val mainImageUri: String?
        get() = nativeAd?.getNativeAd()?.buildMainImageAsset {}?.url

    override val video: View?
        get() {
            // Cached, so repeated reads return the same view instead of creating a second player.
            videoView?.let { return it }
            // Asset id 3 holds the video.
            val videoAsset = nativeAd?.getNativeAd()?.videoAssets?.get(3)?.value ?: return null
            // The mute state is read once here. Later changes to audioService do not reach this
            // player.
            val playerAd = createAdController(
                videoAsset,
                externalLinkHandler,
                activity,
                customUserEventBuilderService,
                audioService.isMuted(),
                false,
                0,
                false,
                false,
                0,
            )
            activeVastAd = playerAd
            playerAd.show()
            // Taps on the video count as clicks on asset id 3.
            return VastVideoContainer(activity, playerAd) { handleVideoViewClick() }.also {
                videoView = it
            }
        }

    /**
     * The native ad tracks the impression before either listener is told.
     */
    override fun handleImpression() {
        nativeAd?.trackImpression()
        interactionListener?.onImpressionHandled()
        showListener?.onAdShowSuccess(createAdInfo(placementName))
    }

    override fun handleIconClick() {
        // Asset ids used here: 0 for the icon, 1 for the main image, 3 for the video, and null for
        // a general ad click.
        handleClick(assetId = 0)
    }

    override fun handleMainImageClick() {
        handleClick(assetId = 1)
    }

    override fun handleGeneralAdClick() {
        handleClick(assetId = null)
    }

    private fun handleVideoViewClick() {
        handleClick(assetId = 3)
    }

    private fun handleClick(assetId: Int?) {
        // Listeners hear of the click only when the native ad reports it handled. With no ad
        // loaded, nothing is reported.
        if (nativeAd?.onClick(assetId) == true) {
            interactionListener?.onGeneralClickHandled()
            showListener?.onAdClicked(createAdInfo(placementName))
        }
    }

    /**
     * Clears the container before destroying the controller it shows.
     */
    private fun releaseVideoView() {
        videoView?.clear()
        videoView = null
        activeVastAd?.destroy()
        activeVastAd = null
    }
}
