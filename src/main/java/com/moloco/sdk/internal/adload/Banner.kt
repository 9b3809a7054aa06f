/*
 * Wires together a banner ad view. createBanner builds a BannerAdView and passes it two factories
 * by function reference instead of calling them. One builds the renderer for a given bid through
 * AdRendererBuilder, using the bid's placement name and render options. The other wraps a
 * VastAdShowListener so it can serve as an AdRendererListener. createBannerShowListener separately
 * wraps the publisher's listener, with the providers of SDK events and burl data, in an
 * AggregatedBannerShowListener.
 */
package com.moloco.sdk.internal.adload

import android.app.Activity
import com.moloco.sdk.internal.RendererFactory
import com.moloco.sdk.internal.ortb.model.Bid
import com.moloco.sdk.internal.ortb.model.BidAdModel
import com.moloco.sdk.internal.ortb.model.SdkEvents
import com.moloco.sdk.internal.services.AppLifecycleTrackerService
import com.moloco.sdk.publisher.Banner
import com.moloco.sdk.publisher.BannerAdShowListener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRendererBuilder
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRendererListener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.VastAdShowListener
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

internal fun createBanner(
    activity: Activity,
    appLifecycleTrackerService: AppLifecycleTrackerService,
    customUserEventBuilderService: CustomUserEventBuilderService,
    placementName: String,
    isAdaptive: Boolean,
): Banner {
    // The view receives factory references, not built objects, so it decides when a renderer and
    // its listener are created.
    return BannerAdView(
        activity = activity,
        appLifecycleTrackerService = appLifecycleTrackerService,
        customUserEventBuilderService = customUserEventBuilderService,
        placementName = placementName,
        isAdaptive = isAdaptive,
        createAdRenderer = ::createAggregatedBanner,
        createAdShowListener = ::createAggregatedAdShowListener
    )
}

// Uses the bid's ad model when it yields options, else the default ones.
private fun createRenderOptions(bidAdModel: BidAdModel?): AdRenderer? {
    return bidAdModel?.let { RendererFactory.createAdRenderer(it) } ?: RendererFactory.createDefaultAdRenderer()
}

private fun createAggregatedBanner(
    activity: Activity,
    customUserEventBuilderService: CustomUserEventBuilderService,
    bid: Bid,
): com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.Banner<AdRendererListener> {
    // A bid with no adContent gives a null ad model, so createRenderOptions falls back to the
    // default renderer options.
    return AdRendererBuilder.build(
        activity = activity,
        customUserEventBuilderService = customUserEventBuilderService,
        placementName = bid.placementName,
        renderOptions = createRenderOptions(bid.adContent?.adModel),
    )
}

// Lets a VastAdShowListener also serve as an AdRendererListener.
private fun createAggregatedAdShowListener(
    showListener: VastAdShowListener
) = object : AdRendererListener, VastAdShowListener by showListener {

    // Sends the completion status explicitly to the wrapped listener, the same object the
    // delegation uses for its other members.
    override fun onCompletionStatus(value: Boolean) {
        showListener.onCompletionStatus(value)
    }
}

/**
 * Only wraps the arguments; a null publisher listener is passed through unchanged.
 */
internal fun createBannerShowListener(
    listener: BannerAdShowListener?,
    appLifecycleTrackerService: AppLifecycleTrackerService,
    customUserEventBuilderService: CustomUserEventBuilderService,
    provideSdkEvents: () -> SdkEvents?,
    provideBUrlData: () -> BUrlData?
): BannerAdShowListener = AggregatedBannerShowListener(
    listener = listener,
    appLifecycleTrackerService = appLifecycleTrackerService,
    customUserEventBuilderService = customUserEventBuilderService,
    provideSdkEvents = provideSdkEvents,
    provideBUrlData = provideBUrlData,
)
