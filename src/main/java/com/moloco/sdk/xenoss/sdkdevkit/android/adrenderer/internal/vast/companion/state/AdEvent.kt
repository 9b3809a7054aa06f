/*
 * Ad lifecycle and interaction events that AdControllerImpl emits through its events flow.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state

internal enum class AdEvent {
    LinearDisplayStarted,
    CompanionDisplayStarted,
    Skip,
    Replay,
    Error,
    Complete,
    ClickThrough,
    Dismiss,
}
