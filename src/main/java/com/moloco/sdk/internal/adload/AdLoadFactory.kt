/*
 * Builds the publisher-facing AdLoad for a placement by assembling a DefaultAdLoad from the
 * caller's coroutine scope and collaborators obtained from internal providers.
 */
package com.moloco.sdk.internal.adload

import com.moloco.sdk.internal.ortb.model.Bid
import com.moloco.sdk.internal.placement.createPlacementComponent
import com.moloco.sdk.internal.services.provideAdLoadService
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.XenossAdLoader
import kotlinx.coroutines.CoroutineScope
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Ten seconds, held as a kotlin.time Duration of 10,000 milliseconds.
 */
internal val timeout = 10_000.toDuration(unit = DurationUnit.MILLISECONDS)

/**
 * Factory to create instances of AdLoad.
 */
internal fun createAdLoad(
    scope: CoroutineScope,
    placementName: String,
    recreateXenossAdLoader: (Bid) -> XenossAdLoader,
): AdLoad {
    // The placement component is built from the placement name only, with its other two arguments
    // passed as null.
    return DefaultAdLoad(
        scope,
        placementName,
        createPlacementComponent(placementName, null, null),
        recreateXenossAdLoader,
        provideAdLoadService()
    )
}
