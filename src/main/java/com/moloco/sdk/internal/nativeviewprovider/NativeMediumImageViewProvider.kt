/*
 * Builds the medium-image native ad view. Each asset builder gets onAssetClick so that it can
 * report clicks, and the privacy click and default click action are computed once, outside the
 * composable lambda that captures them. The resulting values are packed into MediumImageAdAssets
 * and rendered by NativeAdContent in a full-size ComposeView from ComposeViewFactory.
 */
package com.moloco.sdk.internal.nativeviewprovider

import android.app.Activity
import android.view.View
import com.moloco.sdk.internal.publisher.nativead.ui.templates.MediumImageAdAssets
import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeAdContent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.NativeAdViewProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativebanner.NativeAssetsHolder
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

class NativeMediumImageViewProvider : NativeAdViewProvider {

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
        // Main image, title, icon and CTA are required: if any is missing, null is returned and no
        // view is created. Sponsor text and rating may be null.
        val mainImage = assets.buildMainImageAsset(onAssetClick) ?: return null
        val title = assets.buildTitleAsset(onAssetClick) ?: return null
        val icon = assets.buildIconAsset(onAssetClick) ?: return null
        val cta = assets.buildActionAsset(onAssetClick) ?: return null
        val sponsor = assets.buildSponsorAsset(onAssetClick)
        val rating = assets.buildRatingAsset(onAssetClick)

        val privacyIconClick = privacyClickOrNull(showPrivacy, onPrivacyClick)
        val defaultClickAction = nullClickAction(onAssetClick)

        // The returned view is not attached to any parent here; placing it is left to the caller.
        return ComposeViewFactory.createComposeView(activity) { modifier ->
            NativeAdContent(
                modifier,
                MediumImageAdAssets(
                    mainImage,
                    title,
                    sponsor,
                    icon,
                    rating,
                    cta,
                    privacyIconClick,
                    defaultClickAction
                )
            )
        }
    }

    /**
     * Nothing to release: each call returns a new view, and the provider keeps no reference to it.
     */
    override fun destroy() {}
}
