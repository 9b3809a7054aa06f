/*
 * Holds the optional name and version of a VAST ad-serving system.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model

class AdSystem(
    private val name: String?,
    private val version: String?
)
