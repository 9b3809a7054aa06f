package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model

/**
 * A Creative element that holds a Linear; companions from sibling creatives are attached to it.
 */
class Creative(val id: String?, val adId: String?, val linear: LinearCreative)
