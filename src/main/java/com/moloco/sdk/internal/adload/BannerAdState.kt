package com.moloco.sdk.internal.adload

import com.moloco.sdk.internal.ortb.model.SdkEvents
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.Banner
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.VastAdShowListener
import kotlinx.coroutines.Job

/**
 * Holds the renderer, sdk events, burl data and job of a banner ad.
 */
internal class BannerAdState<L : VastAdShowListener>(
    var renderer: Banner<L>? = null,
    var sdkEvents: SdkEvents? = null,
    var bUrlData: BUrlData? = null,
    var job: Job? = null,
)
