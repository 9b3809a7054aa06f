package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.CompanionProvider

/**
 * The companions of a creative, in document order.
 */
class CompanionAds(val companions: List<CompanionProvider>)
