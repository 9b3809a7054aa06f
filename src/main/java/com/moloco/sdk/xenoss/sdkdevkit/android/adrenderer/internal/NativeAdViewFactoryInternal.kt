package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.moloco.sdk.internal.MolocoLogger

internal object NativeAdViewFactoryInternal {
    /**
     * Opens each URL with an ACTION_VIEW intent; a URL that no app can open is only logged.
     */
    fun createExternalLinkHandler(activity: Activity): ExternalLinkHandler = { url ->
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            MolocoLogger.error(message = "No activity opens $url", throwable = e)
        }
    }
}
