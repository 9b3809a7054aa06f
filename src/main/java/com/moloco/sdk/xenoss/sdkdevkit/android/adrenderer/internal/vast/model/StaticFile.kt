package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model

/**
 * The URL of a StaticResource and what it holds.
 */
class StaticFile(val url: String, val creativeType: CreativeType)
