package com.moloco.sdk.internal.placement

import com.moloco.sdk.internal.adload.timeout
import kotlin.time.Duration

/**
 * What an ad load knows of its placement: how long a load may take, and the mediation network
 * that asked for the ad, if any.
 */
internal class PlacementComponent(
    val placementName: String,
    val loadTimeout: Duration,
    val networkName: String?,
)

/**
 * A null loadTimeout keeps the ten-second default.
 */
internal fun createPlacementComponent(
    placementName: String,
    loadTimeout: Duration?,
    networkName: String?,
): PlacementComponent = PlacementComponent(placementName, loadTimeout ?: timeout, networkName)
