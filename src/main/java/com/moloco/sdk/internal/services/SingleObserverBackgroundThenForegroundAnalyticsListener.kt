/*
 * A listener that holds a parent Lifecycle and the AnalyticsTracker it reports to.
 */
package com.moloco.sdk.internal.services

import androidx.lifecycle.Lifecycle
import com.moloco.sdk.internal.services.analytics.AnalyticsTracker

internal class SingleObserverBackgroundThenForegroundAnalyticsListener(
    private val parentLifecycle: Lifecycle,
    private val analytics: AnalyticsTracker,
)
