/*
 * Implemented by anything that must release views or work, such as RendererController.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

interface Destroyable {
    fun destroy()
}
