package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

/**
 * Opens a URL outside the ad, such as a click-through page.
 */
typealias ExternalLinkHandler = (String) -> Unit
