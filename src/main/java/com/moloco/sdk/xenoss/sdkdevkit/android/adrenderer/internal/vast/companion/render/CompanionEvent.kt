/*
 * Lists the lifecycle signals a companion controller broadcasts to its observers.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.render

internal enum class CompanionEvent {
    DisplayStarted,
    Error,
    ClickThrough,
}
