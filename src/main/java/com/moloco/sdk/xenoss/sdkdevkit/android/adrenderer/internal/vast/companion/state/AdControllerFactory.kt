/*
 * Builds an AdController from a parsed VastAd. It derives linear, optional companion and tracker
 * state from the ad, bundles them in a ControllerState, and passes that to AdControllerImpl
 * together with the playback settings.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state

import android.app.Activity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.render.CompanionState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.VastAd
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.LinearState
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

internal fun createAdController(
    ad: VastAd,
    externalLinkHandler: ExternalLinkHandler,
    activity: Activity,
    customUserEventBuilderService: CustomUserEventBuilderService,
    isMuted: Boolean,
    skipOffset: Boolean?,
    duration: Int,
    autoPlay: Boolean,
    isMutedByDefault: Boolean,
    endCardDelaySeconds: Int,
): AdController {
    // Playback state starts at time zero with the caller's mute flag; isMutedByDefault is a
    // separate setting that goes to the controller.
    val linearState = LinearState(
        linear = ad.linear,
        currentTime = 0,
        isMuted = isMuted,
    )
    // Null when the ad has no companion, which makes the controller skip the companion part and
    // use a zero close delay.
    val companionState = ad.companion?.let { companion ->
        CompanionState(companion = companion)
    }
    // Merges the creative id and the linear creative's tracking, error and click URLs with the
    // ad-level tracking URLs.
    val adVastTrackerState = VastTrackerState(
        creativeId = ad.creativeId,
        trackingEvents = ad.linear.tracking.trackingEvents,
        trackingUrls = ad.trackingUrls,
        errorUrls = ad.linear.tracking.errorUrls,
        clickTrackingUrls = ad.linear.tracking.clickTrackingUrls,
    )

    return AdControllerImpl(
        adState = ControllerState(
            linearState = linearState,
            companionState = companionState,
            adVastTrackerState = adVastTrackerState,
        ),
        externalLinkHandler = externalLinkHandler,
        activity = activity,
        customUserEventBuilderService = customUserEventBuilderService,
        skipOffset = skipOffset,
        duration = duration,
        autoPlay = autoPlay,
        isMutedByDefault = isMutedByDefault,
        endCardDelaySeconds = endCardDelaySeconds,
    )
}
