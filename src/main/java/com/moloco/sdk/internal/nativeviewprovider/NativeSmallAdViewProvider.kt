/*
 * Builds the small native ad layout, which has no video. Because nothing is created that needs
 * releasing, destroy is empty. The required assets are checked first. The optional pieces and all
 * click handlers are then built once, outside the composable lambda. The lambda only places these
 * prebuilt values into NativeContent for NativeSmallAd.
 */
package com.moloco.sdk.internal.nativeviewprovider

import android.app.Activity
import android.view.View
import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeContent
import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeSmallAd
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.NativeAdViewProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativebanner.NativeAssetsHolder
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

internal class NativeSmallAdViewProvider: NativeAdViewProvider {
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
        // Returns null without building a view if title id 4, icon id 0 or text id 8 is absent.
        // Sponsor text, rating and privacy may each be null.
        val title = assets.buildTitleAsset(onAssetClick) ?: return null

        val icon = assets.buildIconAsset(onAssetClick) ?: return null

        val action = assets.buildActionAsset(onAssetClick) ?: return null

        // Sponsor text fills the description slot of the template.
        val sponsor = assets.buildSponsorAsset(onAssetClick)
        // This is null both when text id 7 is missing and when its text does not parse as a
        // number.
        val rating = assets.buildRatingAsset(onAssetClick)
        val privacy = privacyClickOrNull(showPrivacy, onPrivacyClick)
        // The ad's own click reports a null asset id instead of a specific asset.
        val defaultClickAction = nullClickAction(onAssetClick)

        return ComposeViewFactory.createComposeView(activity) { modifier ->
            NativeSmallAd(
                modifier = modifier,
                content = NativeContent(
                    title = title,
                    description = sponsor,
                    icon = icon,
                    rating = rating,
                    cta = action,
                    onSecondaryClick = privacy,
                    onClick = defaultClickAction
                )
            )
        }
    }

    /**
     * No player or coroutine scope is held, so there is nothing to release.
     */
    override fun destroy() { }

}
