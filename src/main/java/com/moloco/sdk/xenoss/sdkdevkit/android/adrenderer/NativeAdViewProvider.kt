package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

import android.app.Activity
import android.view.View
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativebanner.NativeAssetsHolder
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

/**
 * Builds the view of one native template from the loaded assets; null when an asset it needs is
 * missing.
 */
interface NativeAdViewProvider {
    fun createNativeAdView(
        activity: Activity,
        customUserEventBuilderService: CustomUserEventBuilderService,
        assets: NativeAssetsHolder,
        onAssetClick: (Int?) -> Unit,
        onVastCompletionStatus: (Boolean) -> Unit,
        showPrivacy: Boolean,
        onPrivacyClick: () -> Unit,
        onError: (Int) -> Unit,
    ): View?

    fun destroy()
}
