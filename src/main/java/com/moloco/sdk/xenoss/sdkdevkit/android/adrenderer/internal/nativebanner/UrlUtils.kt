package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativebanner

/**
 * Utility that ensures that provided URLs are **not** transformed in any way.
 */
fun doNotTransformUrl(url: String) = url
