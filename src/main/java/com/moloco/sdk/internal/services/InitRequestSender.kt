package com.moloco.sdk.internal.services

import androidx.lifecycle.Lifecycle
import com.moloco.sdk.internal.services.analytics.AnalyticsTracker

/**
 * The AppLifecycleTrackerService tied to parentLifecycle (the process lifecycle in the graph).
 */
internal class InitRequestSender(
    private val parentLifecycle: Lifecycle,
    private val analyticsFetchDataService: AnalyticsTracker,
) : AppLifecycleTrackerService
