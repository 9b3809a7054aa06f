/*
 * Keeps one loaded renderer in the shared ShowListenerState, which also holds the bid's events,
 * burl data and the current show listener. Loading replaces and destroys any earlier renderer.
 * show adds the renderer in a full-screen FrameLayout over the activity's content. Closing removes
 * that layout and destroys the renderer, so each load serves one show. isLoaded, show and
 * removeOverlay all read the renderer from the state, so clearing it there is what marks the ad as
 * spent.
 */
package com.moloco.sdk.internal.adload

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.platform.ComposeView
import com.moloco.sdk.internal.ortb.model.BidAdModel
import com.moloco.sdk.internal.ortb.model.SdkEvents
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.AdShowListener
import com.moloco.sdk.publisher.FullscreenAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.createAdInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRendererBuilder
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRendererListener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.CreativeType
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.closecountdown.defaultAdCloseCountdownButton
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransport
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * Loads a bid into a renderer with the options adRendererMapper gives for its ad model, and shows
 * it over the whole activity with a close button; a VAST creative brings its own, and its Close
 * ends the ad the same way. The burl goes out through the show listener, so persistentTransport
 * is not used here.
 */
internal class FullscreenAdHolder<L : AdShowListener>(
    private val activity: Activity,
    private val customUserEventBuilderService: CustomUserEventBuilderService,
    private val placementName: String,
    persistentTransport: PersistentTransport,
    private val adRendererMapper: (BidAdModel?) -> AdRenderer,
    private val adDataHolder: ShowListenerState<L>,
) : FullscreenAd<L> {
    /**
     * Main-thread scope handed to the load logic and cancelled in destroy.
     */
    private val scope = MainScope()
    /**
     * Runs when the renderer reports a true completion status.
     */
    private var onCompletion: (() -> Unit)? = null
    /**
     * Set while the ad is on screen. It blocks a second show and keeps setOnCompletionListener
     * from replacing the listener.
     */
    private var overlay: FrameLayout? = null

    /**
     * The old renderer is destroyed before the new one is built. The new bid's events and burl
     * then overwrite the old ones.
     */
    private val adLoad: AdLoad = createAdLoad(scope, placementName) { bid ->
        adDataHolder.renderer?.destroy()
        // A bid without ad content passes null to adRendererMapper.
        val renderer = AdRendererBuilder.build(
            activity = activity,
            customUserEventBuilderService = customUserEventBuilderService,
            placementName = placementName,
            renderOptions = adRendererMapper(bid.adContent?.adModel),
        )
        adDataHolder.renderer = renderer
        adDataHolder.sdkEvents = bid.ext?.sdkEvents
        adDataHolder.bUrlData = bid.burl?.let { BUrlData(it, bid.price) }
        renderer.adLoader(bid.adm)
    }

    /**
     * False again once the ad was closed or destroyed.
     */
    override val isLoaded: Boolean
        get() = adLoad.isLoaded && adDataHolder.renderer != null

    override fun load(bidResponseJson: String, listener: AdLoad.Listener?) {
        adLoad.load(bidResponseJson, listener)
    }

    fun sdkEvents(): SdkEvents? = adDataHolder.sdkEvents

    fun bUrlData(): BUrlData? = adDataHolder.bUrlData

    /**
     * Null when nothing is loaded or after the ad has closed.
     */
    fun creativeType(): CreativeType? = adDataHolder.renderer?.getCreativeType()

    /**
     * Called when the creative reports a completed video; kept as it is while the ad is on screen.
     */
    fun setOnCompletionListener(listener: () -> Unit) {
        if (overlay == null) onCompletion = listener
    }

    override fun show(listener: L?) {
        val renderer = adDataHolder.renderer
        // Example: after a shown ad closes, the renderer is null and isLoaded is false, so a
        // second show fails with the not-loaded type.
        if (!isLoaded || renderer == null) {
            listener?.onAdShowFailed(MolocoAdError(placementName, MolocoAdError.ErrorType.AD_SHOW_ERROR_NOT_LOADED))
            return
        }
        // The ad is already on screen: this call fails with the generic show error and leaves the
        // first show untouched.
        if (overlay != null) {
            listener?.onAdShowFailed(MolocoAdError(placementName, MolocoAdError.ErrorType.AD_SHOW_ERROR))
            return
        }
        // Stored before the renderer listener is attached, so the state holds it before any
        // callback fires.
        adDataHolder.listener = listener
        // One close path serves both the renderer's own Close and the SDK button. The overlay is
        // removed and the renderer destroyed before the listener hears onAdHidden.
        val hide: () -> Unit = {
            removeOverlay()
            listener?.onAdHidden(createAdInfo(placementName))
        }
        renderer.setAdShowListener(object : AdRendererListener {
            override fun onShow() {
                listener?.onAdShowSuccess(createAdInfo(placementName))
            }

            override fun onClick() {
                listener?.onAdClicked(createAdInfo(placementName))
            }

            override fun onError() {
                listener?.onAdShowFailed(MolocoAdError(placementName, MolocoAdError.ErrorType.AD_SHOW_ERROR))
            }

            override fun onCompletionStatus(value: Boolean) {
                // Only a true status runs the completion listener; a false one does nothing.
                if (value) onCompletion?.invoke()
            }

            override fun onClose() = hide()
        })
        overlay = FrameLayout(activity).apply {
            addView(renderer, MATCH_PARENT, MATCH_PARENT)
            // The countdown uses the renderer's close delay, for example 5 seconds from
            // RendererFactory's defaults when the ad model sets none.
            if (renderer.getCreativeType() != CreativeType.VAST) {
                val closeDelaySeconds = renderer.renderOptions.closeDelaySeconds
                val closeButton = ComposeView(activity).apply {
                    setContent {
                        val button = defaultAdCloseCountdownButton()
                        Box {
                            // The last argument is hide; the other two lambdas are empty.
                            button(true, {}, closeDelaySeconds, true, {}, hide)
                        }
                    }
                }
                addView(closeButton, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP or Gravity.END))
            }
            // Added on top of the activity's existing content, filling it.
            activity.addContentView(this, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        }
    }

    /**
     * Works when no overlay exists, which destroy relies on. The renderer is destroyed and cleared
     * either way, so isLoaded is false afterwards.
     */
    private fun removeOverlay() {
        overlay?.let { (it.parent as? ViewGroup)?.removeView(it) }
        overlay = null
        adDataHolder.renderer?.destroy()
        adDataHolder.renderer = null
    }

    /**
     * Cancels the scope after removal, so coroutines started on it stop with the holder.
     */
    override fun destroy() {
        removeOverlay()
        scope.cancel()
    }
}
