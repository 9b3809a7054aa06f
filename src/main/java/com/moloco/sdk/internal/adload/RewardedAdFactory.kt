/*
 * Builds rewarded interstitials from the shared fullscreen pieces: a FullscreenAdHolder whose
 * render options come from RendererFactory, wrapped in RewardedInterstitialAdImpl.
 * wrapShowListener puts the aggregator's billing and event tracking in front of the publisher's
 * listener and passes the reward callback straight on. createRewardedShowListener can sit in front
 * of that wrapper so the reward passes at most once.
 */
package com.moloco.sdk.internal.adload

import android.app.Activity
import com.moloco.sdk.internal.RendererFactory
import com.moloco.sdk.internal.ortb.model.SdkEvents
import com.moloco.sdk.internal.services.AppLifecycleTrackerService
import com.moloco.sdk.publisher.AdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.RewardedInterstitialAd
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransportProvider

/**
 * Builds rewarded interstitial ads and the show listeners they report through.
 */
internal object RewardedAdFactory {
    /**
     * adDataHolder defaults to a fresh state for each ad; passing one in shares it with the
     * holder.
     */
    fun createRewardedInterstitialAd(
        activity: Activity,
        appLifecycleTrackerService: AppLifecycleTrackerService,
        customUserEventBuilderService: CustomUserEventBuilderService,
        placementName: String,
        adDataHolder: ShowListenerState<RewardedInterstitialAdShowListener> = ShowListenerState()
    ): RewardedInterstitialAd {
        val fullscreenAdHolder = FullscreenAdHolder(
            activity = activity,
            customUserEventBuilderService = customUserEventBuilderService,
            placementName = placementName,
            persistentTransport = PersistentTransportProvider.get(),
            adRendererMapper = { bidAdModel ->
                bidAdModel?.let { RendererFactory.createAdRenderer(it) } ?: RendererFactory.createDefaultAdRenderer()
            },
            adDataHolder = adDataHolder
        )
        return RewardedInterstitialAdImpl(
            fullscreenAdHolder,
            appLifecycleTrackerService,
            customUserEventBuilderService,
            placementName
        )
    }

    /**
     * Show callbacks pass through the shared AdShowListenerAggregator; the reward goes straight to
     * the listener.
     */
    fun wrapShowListener(
        listener: RewardedInterstitialAdShowListener?,
        appLifecycleTrackerService: AppLifecycleTrackerService,
        customUserEventBuilderService: CustomUserEventBuilderService,
        provideSdkEvents: () -> SdkEvents?,
        provideBUrlData: () -> BUrlData?
    ): RewardedInterstitialAdShowListener {
        val showListenerAggregator = AdShowListenerAggregator.createAdShowListener(
            publisherListener = listener,
            appLifecycleTrackerService = appLifecycleTrackerService,
            customUserEventBuilder = customUserEventBuilderService,
            provideSdkEvents = provideSdkEvents,
            provideBUrlData = provideBUrlData
        )
        // Delegation forwards every AdShowListener callback to the aggregator; only the reward
        // method is written out, and it bypasses the aggregator.
        return object : RewardedInterstitialAdShowListener, AdShowListener by showListenerAggregator {
            override fun onRewardedVideoCompleted(molocoAd: MolocoAd) {
                listener?.onRewardedVideoCompleted(molocoAd)
            }
        }
    }

    /**
     * Forwards every callback; the reward only when supportPlayableRewardOnComplete, and once.
     */
    fun createRewardedShowListener(
        showListener: RewardedInterstitialAdShowListener,
        supportPlayableRewardOnComplete: Boolean
    ): RewardedInterstitialAdShowListener = object : RewardedInterstitialAdShowListener by showListener {
        // Kept per listener object, so each wrapper rewards at most once.
        private var rewarded = false

        override fun onRewardedVideoCompleted(molocoAd: MolocoAd) {
            // Example: with the flag false, no reward ever passes. With it true, the first
            // completion passes and any later one returns here.
            if (!supportPlayableRewardOnComplete || rewarded) return
            rewarded = true
            showListener.onRewardedVideoCompleted(molocoAd)
        }
    }
}
