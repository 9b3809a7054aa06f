package com.moloco.sdk.internal.services

import androidx.lifecycle.Lifecycle
import com.moloco.sdk.internal.services.analytics.AnalyticsTracker

/**
 * The AppLifecycleTrackerService tied to parentLifecycle (the process lifecycle in the graph).
 */
internal class AppLifecycleTrackerServiceImpl(
    private val parentLifecycle: Lifecycle,
    private val analyticsTracker: AnalyticsTracker,
) : AppLifecycleTrackerService
