/*
 * Adapts a banner show listener into both BannerAdShowListener and AdShowListener by forwarding
 * each of the four show callbacks to one listener built by AdShowListenerAggregator at
 * construction. The SDK events and burl data are passed as functions rather than values, so their
 * values are not fixed when this object is created.
 */
package com.moloco.sdk.internal.adload

import com.moloco.sdk.internal.ortb.model.SdkEvents
import com.moloco.sdk.internal.services.AppLifecycleTrackerService
import com.moloco.sdk.publisher.AdShowListener
import com.moloco.sdk.publisher.BannerAdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

internal class AggregatedBannerShowListener(
    listener: BannerAdShowListener?,
    appLifecycleTrackerService: AppLifecycleTrackerService,
    customUserEventBuilderService: CustomUserEventBuilderService,
    provideSdkEvents: () -> SdkEvents?,
    provideBUrlData: () -> BUrlData?,
) : BannerAdShowListener, AdShowListener {

    /**
     * Built once per instance and shared by all four callbacks; the publisher listener may be null
     * and is handed on as is.
     */
    private val showListenerAggregator: AdShowListener = AdShowListenerAggregator.createAdShowListener(
        listener,
        appLifecycleTrackerService,
        customUserEventBuilderService,
        provideSdkEvents,
        provideBUrlData,
    )

    /**
     * Each override returns the aggregator's Unit result, adding no behaviour of its own.
     */
    override fun onAdClicked(molocoAd: MolocoAd) {
        return showListenerAggregator.onAdClicked(molocoAd)
    }

    override fun onAdHidden(molocoAd: MolocoAd) {
        return showListenerAggregator.onAdHidden(molocoAd)
    }

    override fun onAdShowFailed(molocoAdError: MolocoAdError) {
        return showListenerAggregator.onAdShowFailed(molocoAdError)
    }

    override fun onAdShowSuccess(molocoAd: MolocoAd) {
        return showListenerAggregator.onAdShowSuccess(molocoAd)
    }
}
