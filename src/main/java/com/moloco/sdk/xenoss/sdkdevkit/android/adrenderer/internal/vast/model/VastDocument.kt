/*
 * The top-level VAST model, holding the list of ads and an optional version string.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model

class VastDocument(val ads: List<VastAd>, val version: String?, private val schemaLocation: String?)
