package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

import android.app.Activity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativebanner.NativeAdController
import kotlinx.coroutines.CoroutineScope

internal object AdLoaderFactory {
    /**
     * The native ad of one bid's markup; its work runs in scope and its impression URLs pass through
     * the transformer.
     */
    fun create(
        context: Activity,
        adm: String,
        scope: CoroutineScope,
        externalLinkHandler: ExternalLinkHandler,
        impressionTrackingUrlTransformer: (String) -> String,
    ): AdLoader = NativeAdController(context, adm, scope, externalLinkHandler, impressionTrackingUrlTransformer)
}
