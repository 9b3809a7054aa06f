/*
 * Builds interstitial ads and the show listener their show calls go through. createInterstitialAd
 * puts together a FullscreenAdHolder from the activity, the persistent transport, a
 * bid-to-renderer mapper and a listener state. It then passes that holder, with the lifecycle and
 * user-event services, to InterstitialAdImpl. When the ad is shown, wrapShowListener puts the
 * publisher's listener behind an aggregator. The aggregator receives providers for SDK events and
 * burl data rather than fixed values.
 */
package com.moloco.sdk.internal.adload

import android.app.Activity
import com.moloco.sdk.internal.RendererFactory
import com.moloco.sdk.internal.ortb.model.BidAdModel
import com.moloco.sdk.internal.ortb.model.SdkEvents
import com.moloco.sdk.internal.services.AppLifecycleTrackerService
import com.moloco.sdk.publisher.AdShowListener
import com.moloco.sdk.publisher.InterstitialAd
import com.moloco.sdk.publisher.InterstitialAdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransportProvider

internal object InterstitialAdFactory {
    /**
     * The default adDataHolder is a new ShowListenerState, so each ad gets its own state unless
     * the caller passes in a shared one.
     */
    fun createInterstitialAd(
        activity: Activity,
        appLifecycleTrackerService: AppLifecycleTrackerService,
        customUserEventBuilderService: CustomUserEventBuilderService,
        placementName: String,
        adDataHolder: ShowListenerState<InterstitialAdShowListener> = ShowListenerState()
    ): InterstitialAd {
        val fullscreenAdHolder = FullscreenAdHolder(
            activity = activity,
            customUserEventBuilderService = customUserEventBuilderService,
            placementName = placementName,
            persistentTransport = PersistentTransportProvider.get(),
            adRendererMapper = AdRendererMapper,
            adDataHolder = adDataHolder
        )
        // The same customUserEventBuilderService goes to both the holder and the ad, because show
        // later needs it again to build the listener aggregator.
        return InterstitialAdImpl(fullscreenAdHolder, appLifecycleTrackerService, customUserEventBuilderService)
    }

    // Falls back to the default renderer when there is no bid model or it yields no renderer.
    private object AdRendererMapper : (BidAdModel?) -> AdRenderer {
        /**
         * Both branches pass isNewRall = false. A null bidAdModel skips
         * RendererFactory.createAdRenderer completely and goes straight to the default renderer.
         */
        override fun invoke(bidAdModel: BidAdModel?): AdRenderer {
            return bidAdModel?.let { model ->
                RendererFactory.createAdRenderer(
                    bidAdModel = model,
                    isNewRall = false
                )
            } ?: RendererFactory.createDefaultAdRenderer(
                isNewRall = false
            )
        }
    }

    /**
     * The wrapper implements both listener interfaces, so one object can be handed to code that
     * expects either type. The publisher listener may be null; it is simply passed on to the
     * aggregator.
     */
    private class ShowListenerWrapper(
        listener: InterstitialAdShowListener?,
        appLifecycleTrackerService: AppLifecycleTrackerService,
        customUserEventBuilderService: CustomUserEventBuilderService,
        provideSdkEvents: () -> SdkEvents?,
        provideBUrlData: () -> BUrlData?
    ) : InterstitialAdShowListener, AdShowListener {
        /**
         * The aggregator is created once per wrapper, when the wrapper is constructed. It receives
         * the two provider lambdas rather than their results, so it can read events and burl data
         * from the holder when it needs them.
         */
        private val showListenerAggregator: AdShowListener = AdShowListenerAggregator.createAdShowListener(
            publisherListener = listener,
            appLifecycleTrackerService = appLifecycleTrackerService,
            customUserEventBuilder = customUserEventBuilderService,
            provideSdkEvents = provideSdkEvents,
            provideBUrlData = provideBUrlData
        )

        /**
         * Each of the four callbacks only forwards to the aggregator, which handles the publisher
         * listener and the event reporting.
         */
        override fun onAdClicked(molocoAd: MolocoAd) {
            showListenerAggregator.onAdClicked(molocoAd)
        }

        override fun onAdHidden(molocoAd: MolocoAd) {
            showListenerAggregator.onAdHidden(molocoAd)
        }

        override fun onAdShowFailed(molocoAdError: MolocoAdError) {
            showListenerAggregator.onAdShowFailed(molocoAdError)
        }

        override fun onAdShowSuccess(molocoAd: MolocoAd) {
            showListenerAggregator.onAdShowSuccess(molocoAd)
        }
    }

    /**
     * This exposes the private wrapper under the public listener type. InterstitialAdImpl calls it
     * on every show, so each show gets a new wrapper and a new aggregator.
     */
    fun wrapShowListener(
        listener: InterstitialAdShowListener?,
        appLifecycleTrackerService: AppLifecycleTrackerService,
        customUserEventBuilderService: CustomUserEventBuilderService,
        provideSdkEvents: () -> SdkEvents?,
        provideBUrlData: () -> BUrlData?
    ): InterstitialAdShowListener {
        return ShowListenerWrapper(
            listener = listener,
            appLifecycleTrackerService = appLifecycleTrackerService,
            customUserEventBuilderService = customUserEventBuilderService,
            provideSdkEvents = provideSdkEvents,
            provideBUrlData = provideBUrlData
        )
    }
}
