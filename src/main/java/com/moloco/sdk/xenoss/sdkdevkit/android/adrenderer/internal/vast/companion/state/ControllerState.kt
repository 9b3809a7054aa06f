/*
 * Bundles the linear, companion and tracker state that one controller starts from; companionState
 * is nullable, so there may be no companion to show.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.state

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.LinearState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.companion.render.CompanionState

internal class ControllerState(
    val linearState: LinearState,
    val companionState: CompanionState?,
    val adVastTrackerState: VastTrackerState,
    val trackingFlag: Boolean? = null,
)
