package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model

/**
 * The markup of an HTMLResource.
 */
class HtmlBundle(val html: String)
