/*
 * A required tracking URL with an optional tracker identifier.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model

class Tracker(private val trackerId: String?, val url: String)
