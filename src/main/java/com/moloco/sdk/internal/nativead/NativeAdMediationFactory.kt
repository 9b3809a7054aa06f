/*
 * Builds the mediation-facing native ad object for three ad formats. Each builder passes its
 * arguments straight to NativeAdMediator. It adds a new external link handler bound to the given
 * activity and picks one of the shared ORTB requirement sets from NativeRequirements.kt. The three
 * functions differ only in that requirement set.
 */
package com.moloco.sdk.internal.nativead

import android.app.Activity

import com.moloco.sdk.internal.services.AppLifecycleTrackerService
import com.moloco.sdk.internal.services.AudioService
import com.moloco.sdk.publisher.NativeAdForMediation
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.NativeAdViewFactoryInternal
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

internal fun createDefaultMediationAd(
    activity: Activity,
    appLifecycleTrackerService: AppLifecycleTrackerService,
    customUserEventBuilderService: CustomUserEventBuilderService,
    audioService: AudioService,
    placementName: String
): NativeAdForMediation {
    // Image format: the requirement set carries a required main image asset with id 1 and no video
    // asset.
    return NativeAdMediator(
        activity = activity,
        appLifecycleTrackerService = appLifecycleTrackerService,
        customUserEventBuilderService = customUserEventBuilderService,
        audioService = audioService,
        placementName = placementName,
        externalLinkHandler = NativeAdViewFactoryInternal.createExternalLinkHandler(activity),
        nativeAdOrtbRequestRequirements = defaultRequirements
    )
}

internal fun createVideoMediationAd(
    activity: Activity,
    appLifecycleTrackerService: AppLifecycleTrackerService,
    customUserEventBuilderService: CustomUserEventBuilderService,
    audioService: AudioService,
    placementName: String
): NativeAdForMediation {
    // Video format: the assets are the same as the default set, except that a required video asset
    // with id 3 replaces the main image.
    return NativeAdMediator(
        activity = activity,
        appLifecycleTrackerService = appLifecycleTrackerService,
        customUserEventBuilderService = customUserEventBuilderService,
        audioService = audioService,
        placementName = placementName,
        externalLinkHandler = NativeAdViewFactoryInternal.createExternalLinkHandler(activity),
        nativeAdOrtbRequestRequirements = videoRequirements
    )
}

internal fun createMinimalMediationAd(
    activity: Activity,
    appLifecycleTrackerService: AppLifecycleTrackerService,
    customUserEventBuilderService: CustomUserEventBuilderService,
    audioService: AudioService,
    placementName: String
): NativeAdForMediation {
    // Minimal format: neither a main image nor a video is requested, which leaves six assets in
    // the set.
    return NativeAdMediator(
        activity = activity,
        appLifecycleTrackerService = appLifecycleTrackerService,
        customUserEventBuilderService = customUserEventBuilderService,
        audioService = audioService,
        placementName = placementName,
        externalLinkHandler = NativeAdViewFactoryInternal.createExternalLinkHandler(activity),
        nativeAdOrtbRequestRequirements = minimalRequirements
    )
}
