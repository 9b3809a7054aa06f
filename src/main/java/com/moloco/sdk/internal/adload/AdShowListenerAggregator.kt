/*
 * Wraps a publisher show listener so that each ad format does the SDK's own reporting before the
 * publisher hears a callback. On the first show success, it sends the bid's burl with the auction
 * price filled in through the persistent transport. It then tracks the bid's show URL and only
 * then calls the publisher. A click tracks the click URL before forwarding, and hidden and failed
 * callbacks pass straight through.
 */
package com.moloco.sdk.internal.adload

import com.moloco.sdk.internal.AdShowHelper
import com.moloco.sdk.internal.ortb.model.SdkEvents
import com.moloco.sdk.internal.provideSdkEventUrlTracker
import com.moloco.sdk.internal.services.AppLifecycleTrackerService
import com.moloco.sdk.publisher.AdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransportProvider

/**
 * The show listener every ad format reports through: it sends the burl and tracks the sdk event
 * URLs before the publisher listener hears the callback.
 */
internal object AdShowListenerAggregator {
    /**
     * onAdShowSuccess is reported once. The providers are read when a callback fires.
     */
    fun createAdShowListener(
        publisherListener: AdShowListener?,
        appLifecycleTrackerService: AppLifecycleTrackerService,
        customUserEventBuilder: CustomUserEventBuilderService,
        provideSdkEvents: () -> SdkEvents?,
        provideBUrlData: () -> BUrlData?,
    ): AdShowListener = object : AdShowListener {
        // One tracker per listener object, created along with it.
        private val sdkEventUrlTracker = provideSdkEventUrlTracker()
        // Guards only this listener object. A new listener from createAdShowListener starts
        // unshown, which is how BannerAdView reports and bills each bid once.
        private var shown = false

        override fun onAdShowSuccess(molocoAd: MolocoAd) {
            if (shown) return
            shown = true
            // No burl data means nothing is billed. A null price leaves the auction price macro in
            // the URL as sent.
            provideBUrlData()?.let {
                PersistentTransportProvider.get().send(AdShowHelper.replaceAuctionPriceMacro(it.burl, it.price))
            }
            provideSdkEvents()?.showUrl?.let { sdkEventUrlTracker.track(it) }
            publisherListener?.onAdShowSuccess(molocoAd)
        }

        override fun onAdClicked(molocoAd: MolocoAd) {
            // Not deduplicated: every click tracks the click URL again.
            provideSdkEvents()?.clickUrl?.let { sdkEventUrlTracker.track(it) }
            publisherListener?.onAdClicked(molocoAd)
        }

        override fun onAdHidden(molocoAd: MolocoAd) {
            publisherListener?.onAdHidden(molocoAd)
        }

        // A failure does not set shown, so a later success on the same listener still bills.
        override fun onAdShowFailed(molocoAdError: MolocoAdError) {
            publisherListener?.onAdShowFailed(molocoAdError)
        }
    }
}
