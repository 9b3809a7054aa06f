/*
 * Builds a medium native ad around a video player. It first checks the required assets, then
 * releases any previous player and scope. Next it creates an AdController from the video asset's
 * value, forwards the controller's events to the caller's callbacks and calls show on it. Finally
 * it returns a Compose view that draws the content along with that same player. The player and the
 * scope that collects its events are kept in two fields so that destroy can release them, and
 * because each build calls destroy first, the provider holds at most one live player.
 */
package com.moloco.sdk.internal.nativeviewprovider

import android.app.Activity
import android.view.View
import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeMediumVideo
import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeVideoContent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.NativeAdViewProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativebanner.NativeAssetsHolder
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state.AdController
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state.createAdController
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state.AdEvent
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class NativeMediumVideoAdViewProvider(
    private val externalLinkHandler: ExternalLinkHandler
) : NativeAdViewProvider {
    /**
     * Player from the most recent successful build; null before the first build and after destroy.
     */
    var vastAdPlayer: AdController? = null
    /**
     * Scope that collects the current player's events; it is cancelled together with the player.
     */
    var coroutineScope: CoroutineScope? = null

    @Suppress("LongParameterList")
    override fun createNativeAdView(
        activity: Activity,
        customUserEventBuilderService: CustomUserEventBuilderService,
        assets: NativeAssetsHolder,
        onAssetClick: (Int?) -> Unit,
        onVastCompletionStatus: (Boolean) -> Unit,
        showPrivacy: Boolean,
        onPrivacyClick: () -> Unit,
        onError: (Int) -> Unit
    ): View? {
        // No view is built unless four assets are present: title id 4, icon id 0, text id 8 and
        // video id 3. Sponsor text and rating are optional.
        val title = assets.buildTitleAsset(onAssetIdClick = onAssetClick) ?: return null

        val icon = assets.buildIconAsset(onAssetIdClick = onAssetClick) ?: return null

        val action = assets.buildActionAsset(onAssetIdClick = onAssetClick) ?: return null

        // The value of the video asset, read under id 3, is the input handed to
        // createAdController.
        val video = assets.videoAssets[3] ?: return null

        // This runs only after every required asset is found, so a call that returns null early
        // leaves the previous player and its scope in place.
        destroy()

        // MainScope runs on the main dispatcher, so the completion and error callbacks are invoked
        // on the main thread.
        val scope = MainScope()
        coroutineScope = scope

        val player = createAdController(
            video.value,
            externalLinkHandler,
            activity,
            customUserEventBuilderService,
            true,
            false,
            0,
            false,
            false,
            0
        )
        vastAdPlayer = player

        // Collection runs in the scope stored above, so cancelling that scope in destroy stops
        // these callbacks. Event types not listed below are ignored.
        player.events.onEach { event ->
            when (event) {
                AdEvent.Skip -> onVastCompletionStatus(false)
                AdEvent.Complete -> onVastCompletionStatus(true)
                AdEvent.Error -> onError(3)
                else -> Unit
            }
        }.launchIn(scope)
        // show is called on the player before the view is created or attached.
        player.show()

        // The composable receives the same player instance as vastAdViewModel. The sponsor text
        // fills the description slot, and the video is clickable only if its asset carries a link.
        return ComposeViewFactory.createComposeView(activity) { modifier ->
            NativeMediumVideo(
                modifier = modifier,
                data = NativeVideoContent(
                    video = NativeVideoContent.VideoData(
                        vastAdViewModel = player,
                        onClick = video.buildClickHandler(onAssetClick)
                    ),
                    title = title,
                    description = assets.buildSponsorAsset(onAssetClick),
                    icon = icon,
                    rating = assets.buildRatingAsset(onAssetClick),
                    cta = action,
                    onSecondaryClick = privacyClickOrNull(showPrivacy, onPrivacyClick),
                    onClick = nullClickAction(onAssetClick)
                )
            )
        }
    }

    /**
     * The player is destroyed before its scope is cancelled. After the first call both fields are
     * null, so a second call does nothing.
     */
    override fun destroy() {
        vastAdPlayer?.destroy()
        vastAdPlayer = null

        coroutineScope?.cancel()
        coroutineScope = null
    }
}
