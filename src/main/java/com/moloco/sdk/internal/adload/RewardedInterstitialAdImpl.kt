/*
 * Implements the rewarded interstitial ad by delegating the FullscreenAd members to the holder and
 * overriding show. show wraps the publisher's listener twice with RewardedAdFactory, once for
 * plain show callbacks and once for reward handling. It then registers a completion callback and
 * only after that starts the ad.
 */
package com.moloco.sdk.internal.adload

import com.moloco.sdk.internal.services.AppLifecycleTrackerService
import com.moloco.sdk.publisher.FullscreenAd
import com.moloco.sdk.publisher.RewardedInterstitialAd
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener
import com.moloco.sdk.publisher.createAdInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.CreativeType
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

internal class RewardedInterstitialAdImpl(
    private val fullscreenAd: FullscreenAdHolder<RewardedInterstitialAdShowListener>,
    private val appLifecycleTrackerService: AppLifecycleTrackerService,
    private val customUserEventBuilderService: CustomUserEventBuilderService,
    private val placementName: String
) : RewardedInterstitialAd,
    FullscreenAd<RewardedInterstitialAdShowListener> by fullscreenAd {
    override fun show(listener: RewardedInterstitialAdShowListener?) {
        val showListenerNonRewarded = RewardedAdFactory.wrapShowListener(
            listener,
            appLifecycleTrackerService,
            customUserEventBuilderService,
            { fullscreenAd.sdkEvents() },
            { fullscreenAd.bUrlData() }
        )
        // Playable reward on completion is turned on only when the holder's creative type is VAST;
        // every other creative type passes false.
        val showListener = RewardedAdFactory.createRewardedShowListener(
            showListener = showListenerNonRewarded,
            supportPlayableRewardOnComplete = fullscreenAd.creativeType() == CreativeType.VAST
        )
        // The completion callback is registered before show is called, so it is already in place
        // when playback starts. Each time it fires it builds a fresh ad info from placementName.
        fullscreenAd.setOnCompletionListener {
            showListener.onRewardedVideoCompleted(createAdInfo(placementName))
        }
        fullscreenAd.show(showListener)
    }
}
