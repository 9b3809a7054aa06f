/*
 * Creates the NativeBanner2 that renders one native bid and forwards every argument unchanged.
 * These are the markup, the provider that builds the template view from loaded assets, the link
 * handler for clicks, and substituteAuctionPrice, a String-to-String transform.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

import android.app.Activity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativebanner.NativeBanner2
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

/**
 * substituteAuctionPrice has the same (String) -> String shape as AdLoaderFactory's impression URL
 * transformer.
 */
internal object NativeAdViewFactory {
    /**
     * The renderer of one native bid: its markup shown in the provider's template.
     */
    fun createNativeAd(
        activity: Activity,
        customUserEventBuilderService: CustomUserEventBuilderService,
        adMarkUp: String,
        nativeAdViewProvider: NativeAdViewProvider,
        externalLinkHandler: ExternalLinkHandler,
        substituteAuctionPrice: (String) -> String,
    ): NativeBanner2 = NativeBanner2(
        activity,
        customUserEventBuilderService,
        adMarkUp,
        nativeAdViewProvider,
        externalLinkHandler,
        substituteAuctionPrice,
    )
}
