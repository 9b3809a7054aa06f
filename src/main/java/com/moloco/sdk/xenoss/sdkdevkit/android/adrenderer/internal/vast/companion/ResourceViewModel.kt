/*
 * Turns a parsed companion Resource into displayable content: a decoded bitmap for an image, or a
 * WebView for HTML and iframe resources. The ResourceViewModel pairs that content with its
 * cleanup, which destroys the WebView and does nothing for an image. Whoever holds the model calls
 * destroy when the companion goes away.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.Resource
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.RenderState
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.URL

typealias ResourceContent = RenderState

/**
 * What a companion resource shows, and how to release it.
 */
internal class ResourceViewModel(val content: ResourceContent?, private val onDestroy: () -> Unit = {}) {
    fun destroy() = onDestroy()
}

/**
 * Builds the companion's view model: a static image is downloaded off the main thread, HTML and
 * iframe resources load in a WebView whose link opens go to externalLinkHandler and onClick. A
 * failure calls onError and gives null.
 */
@Suppress("UNUSED_PARAMETER")
internal suspend fun createResourceViewModel(
    resource: Resource,
    context: Context,
    userEventBuilderService: CustomUserEventBuilderService,
    externalLinkHandler: ExternalLinkHandler,
    width: Int?,
    height: Int?,
    onClick: () -> Unit,
    onError: () -> Unit,
): ResourceViewModel? {
    // Images return from this branch, so no WebView is ever built for them.
    if (resource is Resource.StaticResource) {
        val bitmap = withContext(Dispatchers.IO) {
            try {
                // decodeStream returns null for data it cannot decode, so a failed download and a
                // bad image both reach onError below.
                URL(resource.resource.url).openStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: IOException) {
                null
            }
        }
        if (bitmap == null) onError()
        return bitmap?.let { ResourceViewModel(RenderState.ImageReady(it)) }
    }
    val webView = createWebView(context, externalLinkHandler, onClick, onError)
    // Resource kinds other than these two load nothing into the WebView.
    when (resource) {
        is Resource.HtmlResource ->
            webView.loadDataWithBaseURL(null, resource.resource.html, "text/html", "utf-8", null)
        is Resource.IFrameResource -> webView.loadUrl(resource.resource.resource)
        else -> Unit
    }
    // The model is returned before the page has loaded, and a later main-frame failure still calls
    // onError through the client.
    return ResourceViewModel(RenderState.Loaded(webView), webView::destroy)
}

@SuppressLint("SetJavaScriptEnabled")
private fun createWebView(
    context: Context,
    externalLinkHandler: ExternalLinkHandler,
    onClick: () -> Unit,
    onError: () -> Unit,
) = WebView(context).apply {
    settings.javaScriptEnabled = true
    webViewClient = object : WebViewClient() {
        // Every navigation the page starts is opened through externalLinkHandler and counted as a
        // click. Returning true keeps the WebView on the creative.
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            externalLinkHandler(request.url.toString())
            onClick()
            return true
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            // Failures of subresources such as images or scripts are ignored; only the page itself
            // failing counts.
            if (request.isForMainFrame) onError()
        }
    }
}
