/*
 * Builds publisher-facing NativeBanner views for three formats by wrapping NativeBannerView. Each
 * builder passes its arguments through and pairs a view provider with an ORTB requirement set:
 * medium image with defaultRequirements, medium video with videoRequirements, and small with
 * minimalRequirements. The link handler goes into NativeBannerParams, and the banner's ad renderer
 * hands it to NativeAdViewFactory when a bid is rendered.
 */
package com.moloco.sdk.internal.nativead

import android.app.Activity

import com.moloco.sdk.internal.nativeviewprovider.NativeMediumImageViewProvider
import com.moloco.sdk.internal.nativeviewprovider.NativeMediumVideoAdViewProvider
import com.moloco.sdk.internal.nativeviewprovider.NativeSmallAdViewProvider
import com.moloco.sdk.internal.services.AppLifecycleTrackerService
import com.moloco.sdk.publisher.NativeBanner
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.NativeAdViewFactoryInternal
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

internal fun createDefaultBanner(
    activity: Activity,
    appLifecycleTrackerService: AppLifecycleTrackerService,
    customUserEventBuilderService: CustomUserEventBuilderService,
    placementName: String,
    muteAudio: Boolean
): NativeBanner {
    // The image view provider takes no link handler, so only the banner's params hold the one
    // created here.
    return NativeBannerView(
        activity = activity,
        appLifecycleTrackerService = appLifecycleTrackerService,
        customUserEventBuilderService = customUserEventBuilderService,
        placementName = placementName,
        muteAudio = muteAudio,
        nativeParams = NativeBannerView.NativeBannerParams(
            nativeAdViewProvider = NativeMediumImageViewProvider(),
            externalLinkHandler = NativeAdViewFactoryInternal.createExternalLinkHandler(activity),
            nativeAdOrtbRequestRequirements = defaultRequirements
        )
    )
}

internal fun createVideoBanner(
    activity: Activity,
    appLifecycleTrackerService: AppLifecycleTrackerService,
    customUserEventBuilderService: CustomUserEventBuilderService,
    placementName: String,
    muteAudio: Boolean
): NativeBanner {
    // The view provider and the banner share one link handler.
    val externalLinkHandler = NativeAdViewFactoryInternal.createExternalLinkHandler(activity)
    // Unlike the other two builders, the video view provider needs the handler at construction, so
    // the handler is created before the call instead of inline.
    return NativeBannerView(
        activity = activity,
        appLifecycleTrackerService = appLifecycleTrackerService,
        customUserEventBuilderService = customUserEventBuilderService,
        placementName = placementName,
        muteAudio = muteAudio,
        nativeParams = NativeBannerView.NativeBannerParams(
            nativeAdViewProvider = NativeMediumVideoAdViewProvider(externalLinkHandler),
            externalLinkHandler = externalLinkHandler,
            nativeAdOrtbRequestRequirements = videoRequirements
        )
    )
}

internal fun createMinimalBanner(
    activity: Activity,
    appLifecycleTrackerService: AppLifecycleTrackerService,
    customUserEventBuilderService: CustomUserEventBuilderService,
    placementName: String,
    muteAudio: Boolean
): NativeBanner {
    // The small view provider is paired with minimalRequirements, the only set that requests
    // neither a main image nor a video asset.
    return NativeBannerView(
        activity = activity,
        appLifecycleTrackerService = appLifecycleTrackerService,
        customUserEventBuilderService = customUserEventBuilderService,
        placementName = placementName,
        muteAudio = muteAudio,
        nativeParams = NativeBannerView.NativeBannerParams(
            nativeAdViewProvider = NativeSmallAdViewProvider(),
            externalLinkHandler = NativeAdViewFactoryInternal.createExternalLinkHandler(activity),
            nativeAdOrtbRequestRequirements = minimalRequirements
        )
    )
}
