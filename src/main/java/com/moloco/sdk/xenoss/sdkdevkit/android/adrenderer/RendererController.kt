package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

/**
 * Controls a renderer that holds views and work until it is destroyed.
 */
interface RendererController : Destroyable
