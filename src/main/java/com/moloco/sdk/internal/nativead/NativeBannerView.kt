/*
 * Adapts the generic BannerAdView to the NativeBanner API by holding one as a full-size child view
 * and delegating loading, show-listener and visibility calls to it. The wrapped banner turns each
 * bid into a native ad renderer through NativeAdViewFactory, using the provider, link handler and
 * price substitution from NativeBannerParams. The requirements come from the same params and are
 * returned unchanged to callers that build the bid request.
 */
package com.moloco.sdk.internal.nativead

import android.app.Activity
import android.view.ViewGroup

import com.moloco.sdk.internal.adload.BannerAdView
import com.moloco.sdk.internal.services.AppLifecycleTrackerService
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.BannerAdShowListener
import com.moloco.sdk.publisher.NativeAdOrtbRequestRequirements
import com.moloco.sdk.publisher.NativeBanner
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.NativeAdViewFactory
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.NativeAdViewProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

import kotlinx.coroutines.flow.StateFlow

/**
 * View for Native Banner Ad.
 */
internal class NativeBannerView(
    activity: Activity,
    appLifecycleTrackerService: AppLifecycleTrackerService,
    customUserEventBuilderService: CustomUserEventBuilderService,
    placementName: String,
    muteAudio: Boolean,
    nativeParams: NativeBannerParams
) : NativeBanner(activity) {

    private val bannerView = BannerAdView(
        activity = activity,
        appLifecycleTrackerService = appLifecycleTrackerService,
        customUserEventBuilderService = customUserEventBuilderService,
        placementName = placementName,
        muteAudio = muteAudio,
        createAdRenderer = { activity, customUserEventBuilderService, bid ->
            NativeAdViewFactory.createNativeAd(
                activity = activity,
                customUserEventBuilderService = customUserEventBuilderService,
                adMarkUp = bid.adm,
                nativeAdViewProvider = nativeParams.nativeAdViewProvider,
                externalLinkHandler = nativeParams.externalLinkHandler,
                substituteAuctionPrice = {
                    it.substituteAuctionPrice(bid.price)
                }
            )
        },
        createAdShowListener = ::createNativeBannerAdShowListener
    )

    private val requirements = nativeParams.nativeAdOrtbRequestRequirements

    override fun isLoaded(): Boolean = bannerView.isLoaded()

    override fun load(bidResponseJson: String, listener: AdLoad.Listener?) {
        bannerView.load(bidResponseJson, listener)
    }

    override fun setAdShowListener(listener: BannerAdShowListener?) {
        bannerView.setAdShowListener(listener)
    }

    override fun getAdShowListener(): BannerAdShowListener? {
        return bannerView.getAdShowListener()
    }

    override fun isViewShown(): StateFlow<Boolean> = bannerView.isViewShown()

    override fun destroy() {
        // The inner banner is destroyed first and detached afterwards.
        bannerView.destroy()
        removeView(bannerView)
    }

    override fun getNativeAdOrtbRequestRequirements(): NativeAdOrtbRequestRequirements.Requirements {
        return requirements
    }


    init {
        // This block runs after bannerView's initializer because Kotlin runs property initializers
        // and init blocks in declaration order, so the view already exists when it is added.
        addView(bannerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    internal class NativeBannerParams(
        val nativeAdViewProvider: NativeAdViewProvider,
        val externalLinkHandler: ExternalLinkHandler,
        val nativeAdOrtbRequestRequirements: NativeAdOrtbRequestRequirements.Requirements
    )
}
