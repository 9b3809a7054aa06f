/*
 * AnalyticsTrackerImpl fulfils AnalyticsTracker with three collaborators: a PersistentTransport, a
 * CustomUserEventBuilderService (ServiceBundle is one), and an AppInfo (ServiceCache is one).
 */
package com.moloco.sdk.internal.services.analytics

import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.AppInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransport

internal interface AnalyticsTracker

internal class AnalyticsTrackerImpl(
    private val persistentTransport: PersistentTransport,
    private val customEventBuilder: CustomUserEventBuilderService,
    private val appInfo: AppInfo,
) : AnalyticsTracker
