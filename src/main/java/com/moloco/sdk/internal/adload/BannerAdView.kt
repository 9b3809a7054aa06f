/*
 * Keeps at most one banner renderer inside this view and reports its events through an aggregator
 * listener that is rebuilt for each bid. The load lambda releases the previous renderer, points
 * the new renderer's callbacks at vastAdShowListener, and stores the bid's events and burl in
 * state before starting the load. A coroutine on the main scope waits for the renderer to load,
 * adds it as a child, and mirrors its displaying flag into viewShown. destroy releases the
 * renderer and then cancels the scope.
 */
package com.moloco.sdk.internal.adload

import android.app.Activity
import com.moloco.sdk.internal.ortb.model.Bid
import com.moloco.sdk.internal.services.AppLifecycleTrackerService
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.Banner
import com.moloco.sdk.publisher.BannerAdShowListener
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.createAdInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdLoadable
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.VastAdShowListener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.XenossAdLoader
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.Banner as RendererBanner

/**
 * Loads each bid into a renderer that createAdRenderer makes for it, and adds the renderer as its
 * child once loaded; the renderer shows when attached to a window. An adaptive banner takes the
 * creative's height. muteAudio reaches no renderer: the factories take no such option.
 */
internal class BannerAdView<L : VastAdShowListener>(
    activity: Activity,
    private val appLifecycleTrackerService: AppLifecycleTrackerService,
    private val customUserEventBuilderService: CustomUserEventBuilderService,
    private val placementName: String,
    private val isAdaptive: Boolean = false,
    muteAudio: Boolean = false,
    createAdRenderer: (Activity, CustomUserEventBuilderService, Bid) -> RendererBanner<L>,
    createAdShowListener: (VastAdShowListener) -> L,
) : Banner(activity) {
    /**
     * Main-thread scope shared by the load logic and each renderer's watcher job; it is cancelled
     * only in destroy.
     */
    private val scope = MainScope()
    /**
     * The show listener's lambdas look here, so they always see the data of the latest bid.
     */
    private val state = BannerAdState<L>()
    /**
     * Exposed by isViewShown and reset to false whenever the renderer is released.
     */
    private val viewShown = MutableStateFlow(false)
    private var adShowListener: BannerAdShowListener? = null
    /**
     * Starts with no publisher listener. It is replaced by setAdShowListener and again for each
     * loaded bid.
     */
    private var bannerShowListener = createShowListener(null)

    /**
     * Reads the bannerShowListener field on each call rather than capturing it, so callbacks reach
     * whichever listener is current.
     */
    private val vastAdShowListener = object : VastAdShowListener {
        override fun onShow() = bannerShowListener.onAdShowSuccess(createAdInfo(placementName))

        override fun onClick() = bannerShowListener.onAdClicked(createAdInfo(placementName))

        override fun onError() = bannerShowListener.onAdShowFailed(
            MolocoAdError(placementName, MolocoAdError.ErrorType.AD_SHOW_ERROR)
        )

        // Banners ignore completion status.
        override fun onCompletionStatus(value: Boolean) = Unit
    }

    /**
     * Releases the previous renderer first, so only one renderer is ever attached.
     */
    private val adLoad = createAdLoad(scope, placementName) { bid ->
        releaseRenderer()
        // A new listener for each bid, so that each is reported and billed once when it shows.
        bannerShowListener = createShowListener(adShowListener)
        val renderer = createAdRenderer(activity, customUserEventBuilderService, bid)
        renderer.setAdShowListener(createAdShowListener(vastAdShowListener))
        state.renderer = renderer
        state.sdkEvents = bid.ext?.sdkEvents
        state.bUrlData = bid.burl?.let { BUrlData(it, bid.price) }
        // releaseRenderer cancels this job, which also stops the isAdDisplaying collection that
        // otherwise runs until the scope ends.
        state.job = scope.launch {
            // Suspends until the renderer reports loaded; if it never does, the view stays empty.
            renderer.isLoaded().first { it }
            // Adaptive banners wrap the creative's height; others fill the parent in both
            // directions.
            addView(renderer, LayoutParams.MATCH_PARENT, if (isAdaptive) LayoutParams.WRAP_CONTENT else LayoutParams.MATCH_PARENT)
            renderer.isAdDisplaying.collect { viewShown.value = it }
        }
        // The loader is the lambda's result. State is already set by this point, so listener
        // callbacks fired during loading find this bid's data.
        renderer.adLoader(bid.adm)
    }

    private fun createShowListener(listener: BannerAdShowListener?) = createBannerShowListener(
        listener,
        appLifecycleTrackerService,
        customUserEventBuilderService,
        { state.sdkEvents },
        { state.bUrlData },
    )

    /**
     * Cancels the watcher before destroying, so the job cannot add a destroyed renderer. sdkEvents
     * and bUrlData stay until the next bid overwrites them.
     */
    private fun releaseRenderer() {
        state.job?.cancel()
        state.renderer?.destroy()
        state.renderer = null
        removeAllViews()
        viewShown.value = false
    }

    override fun isLoaded(): Boolean = adLoad.isLoaded

    override fun load(bidResponseJson: String, listener: AdLoad.Listener?) {
        adLoad.load(bidResponseJson, listener)
    }

    /**
     * Builds a fresh aggregator around the new listener, and its show guard starts unset.
     */
    override fun setAdShowListener(listener: BannerAdShowListener?) {
        adShowListener = listener
        bannerShowListener = createShowListener(listener)
    }

    override fun getAdShowListener(): BannerAdShowListener? = adShowListener

    override fun isViewShown(): StateFlow<Boolean> = viewShown

    /**
     * Cancels the scope after the release, so no job started on it outlives the view.
     */
    override fun destroy() {
        releaseRenderer()
        scope.cancel()
    }
}

/**
 * The loader of a renderer for one bid's markup.
 */
internal fun RendererBanner<*>.adLoader(adm: String): XenossAdLoader = object : XenossAdLoader {
    // Mirrors the renderer's own loaded flow.
    override fun isLoaded(): StateFlow<Boolean> = this@adLoader.isLoaded()

    // Passes the captured markup along with the caller's timeout and callback.
    override fun load(timeoutMs: Long, callback: AdLoadable.Callback?) = this@adLoader.load(adm, timeoutMs, callback)
}
