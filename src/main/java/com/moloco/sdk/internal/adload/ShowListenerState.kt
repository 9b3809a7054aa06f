/*
 * Holds the mutable show state of one ad: its aggregated renderer, SDK events, burl data, job and
 * listener. Every field starts as null.
 */
package com.moloco.sdk.internal.adload

import androidx.annotation.VisibleForTesting
import com.moloco.sdk.internal.ortb.model.SdkEvents
import com.moloco.sdk.publisher.AdShowListener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRendererListener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AggregatedRenderer
import kotlinx.coroutines.Job

/**
 * Marked so the class is treated as private outside tests.
 */
@VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
internal class ShowListenerState<T: AdShowListener>(
    var renderer: AggregatedRenderer<AdRendererListener, AdRenderer>? = null,
    var sdkEvents: SdkEvents? = null,
    var bUrlData: BUrlData? = null,
    var job: Job? = null,

    var listener: T? = null
)
