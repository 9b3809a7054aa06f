/*
 * Implements the public interstitial ad by delegating every FullscreenAd member to the holder and
 * overriding only show. show wraps the publisher's listener through InterstitialAdFactory and
 * hands the wrapped listener to the holder.
 */
package com.moloco.sdk.internal.adload

import com.moloco.sdk.internal.services.AppLifecycleTrackerService
import com.moloco.sdk.publisher.FullscreenAd
import com.moloco.sdk.publisher.InterstitialAd
import com.moloco.sdk.publisher.InterstitialAdShowListener
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

internal class InterstitialAdImpl(
    private val fullscreenAd: FullscreenAdHolder<InterstitialAdShowListener>,
    private val appLifecycleTrackerService: AppLifecycleTrackerService,
    private val customUserEventBuilderService: CustomUserEventBuilderService
) : InterstitialAd, FullscreenAd<InterstitialAdShowListener> by fullscreenAd {
    /**
     * The lambdas read sdkEvents and bUrlData from the holder only when they are invoked, so the
     * aggregator does not get a copy taken at show time.
     */
    override fun show(listener: InterstitialAdShowListener?) {
        fullscreenAd.show(
            InterstitialAdFactory.wrapShowListener(
                listener,
                appLifecycleTrackerService,
                customUserEventBuilderService,
                { fullscreenAd.sdkEvents() },
                { fullscreenAd.bUrlData() }
            )
        )
    }
}
