package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model

/**
 * The type attributes of the Extension elements.
 */
class Extensions(val types: List<String>)
