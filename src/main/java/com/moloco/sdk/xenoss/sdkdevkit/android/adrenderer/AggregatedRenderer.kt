package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

import android.app.Activity
import android.webkit.WebView
import android.webkit.WebViewClient
import com.moloco.sdk.internal.nativead.VastVideoContainer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.NativeAdViewFactoryInternal
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state.AdController
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state.AdEvent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state.createAdController
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.isVastMarkup
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.parseVastAd
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Renders a bid's markup: VAST by the VAST player, anything else as HTML in a WebView. Links the
 * page opens and VAST click-throughs go to the external link handler and count as clicks.
 */
@Suppress("FINAL_UPPER_BOUND")
internal class AggregatedRenderer<L : VastAdShowListener, R : AdRenderer>(
    private val activity: Activity,
    private val customUserEventBuilderService: CustomUserEventBuilderService,
    val renderOptions: R,
) : Banner<L>(activity) {
    private val loaded = MutableStateFlow(false)
    private val externalLinkHandler = NativeAdViewFactoryInternal.createExternalLinkHandler(activity)
    private var creativeType: CreativeType? = null
    private var adController: AdController? = null
    private var webView: WebView? = null

    override fun isLoaded(): StateFlow<Boolean> = loaded

    override fun getCreativeType(): CreativeType? = creativeType

    /**
     * Either kind of markup loads at once, so timeoutMs is never reached. Empty markup, and VAST
     * with no playable linear media file, do not load.
     */
    override fun load(adm: String, timeoutMs: Long, callback: AdLoadable.Callback?) {
        val vastAd = parseVastAd(adm)
        if (adm.isBlank() || vastAd == null && isVastMarkup(adm)) {
            callback?.onNotLoaded()
            return
        }
        if (vastAd != null) {
            val controller = createAdController(
                vastAd,
                externalLinkHandler,
                activity,
                customUserEventBuilderService,
                isMuted = false,
                skipOffset = true,
                duration = renderOptions.skipDelaySeconds,
                autoPlay = false,
                isMutedByDefault = false,
                endCardDelaySeconds = renderOptions.closeDelaySeconds,
            )
            adController = controller
            controller.events.onEach { event ->
                when (event) {
                    AdEvent.ClickThrough -> getAdShowListener()?.onClick()
                    AdEvent.Complete -> getAdShowListener()?.onCompletionStatus(true)
                    AdEvent.Skip -> getAdShowListener()?.onCompletionStatus(false)
                    AdEvent.Error -> getAdShowListener()?.onError()
                    AdEvent.Dismiss -> getAdShowListener()?.onClose()
                    else -> Unit
                }
            }.launchIn(getScope())
            // Without autoPlay, playback starts when the video view is attached, i.e. on screen.
            controller.show()
            // Clicks reach the listener through the controller's ClickThrough event alone.
            setAdView(VastVideoContainer(activity, controller) {})
            creativeType = CreativeType.VAST
        } else {
            val view = WebView(activity)
            view.webViewClient = object : WebViewClient() {
                // The String overload serves every API level: the newer one calls it.
                @Suppress("OVERRIDE_DEPRECATION")
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    externalLinkHandler(url)
                    getAdShowListener()?.onClick()
                    return true
                }
            }
            view.loadDataWithBaseURL(null, adm, "text/html", "UTF-8", null)
            webView = view
            setAdView(view)
            creativeType = CreativeType.HTML
        }
        loaded.value = true
        callback?.onLoaded()
    }

    override fun destroy() {
        adController?.destroy()
        webView?.destroy()
        super.destroy()
    }
}
