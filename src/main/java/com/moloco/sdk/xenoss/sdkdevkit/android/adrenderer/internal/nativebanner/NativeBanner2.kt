/*
 * Renders a native banner ad by building a loader from the ad markup and asking the view provider
 * to build a view from the loader's native assets. The view's click, privacy, video-completion and
 * error callbacks are routed back through the loader and the ad show listener. prepareAdView
 * drives the flow, reporting an error instead of setting a view when assets or the view are
 * missing. Impression tracking runs in the renderer's scope once isReady first emits true.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativebanner

import android.app.Activity
import android.view.View
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdLoader
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdLoaderFactory
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRenderer2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.CreativeType
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.NativeAdShowListener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.NativeAdViewProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal class NativeBanner2(
    private val activity: Activity,
    private val customUserEventBuilderService: CustomUserEventBuilderService,
    adm: String,
    private val nativeAdViewProvider: NativeAdViewProvider,
    externalLinkHandler: ExternalLinkHandler,
    impressionTrackingUrlTransformer: (String) -> String,
) : AdRenderer2<NativeAdShowListener>(
    activity,
) {

    /**
     * Built at construction with the renderer's own scope from getScope().
     */
    private val adLoader = AdLoaderFactory.create(
        context = activity,
        adm = adm,
        scope = getScope(),
        externalLinkHandler = externalLinkHandler,
        impressionTrackingUrlTransformer = impressionTrackingUrlTransformer,
    )

    private var creativeType: CreativeType? = null

    /**
     * A privacy click opens the response's privacy URL.
     */
    private fun onPrivacyClick() {
        adLoader.openPrivacyPage()
    }

    /**
     * Triggered when VAST video completes (any status).
     */
    private fun onVastCompletionStatus(vastVideoCompleted: Boolean) {
        getAdShowListener()?.onCompletionStatus(vastVideoCompleted)
    }

    private fun onAssetClick(assetId: Int?) {
        // The listener hears of a click only when the loader reports that it performed one.
        val clickPerformed = adLoader.onClick(assetId)
        if (clickPerformed) {
            getAdShowListener()?.onClick()
        }
    }

    /**
     * errorCode is dropped, so every error reaches the listener as the same onError call.
     */
    private fun onError(errorCode: Int?) {
        getAdShowListener()?.onError()
    }

    override fun destroy() {
        super.destroy()

        // The provider is destroyed after the base renderer's destroy has run.
        nativeAdViewProvider.destroy()
    }

    override fun getCreativeType(): CreativeType? = creativeType

    override fun getAdLoader(): AdLoader = adLoader

    override fun prepareAdView() {
        val assets = adLoader.getNativeAd()
        // Returning here happens before the impression job is launched, so no impression is
        // tracked without assets.
        if (assets == null) {
            getAdShowListener()?.onError()
            return
        }

        // trackImpression() waits until isReady() first emits true. If the scope is cancelled before
        // that, trackImpression() never runs.
        getScope().launch {
            isReady().first { it }
            adLoader.trackImpression()
        }

        // Construct ad view
        val adView: View? = nativeAdViewProvider.createNativeAdView(
            activity,
            customUserEventBuilderService,
            assets,
            ::onAssetClick,
            ::onVastCompletionStatus,
            adLoader.hasPrivacyUrl(),
            ::onPrivacyClick,
            ::onError,
        )

        // The impression job is already launched, so a null view reports an error without
        // cancelling that pending job.
        if (adView == null) {
            getAdShowListener()?.onError()
            return
        }

        setAdView(adView)
    }
}
