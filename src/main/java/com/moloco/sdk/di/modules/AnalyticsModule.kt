/*
 * Registers Koin factories for analytics: an AnalyticsTracker on the persistent transport, plus
 * two process-lifecycle-bound objects whose analytics dependency is resolved through get() when
 * each is created.
 */
package com.moloco.sdk.di.modules

import androidx.lifecycle.ProcessLifecycleOwner
import com.moloco.sdk.internal.services.AppLifecycleTrackerService
import com.moloco.sdk.internal.services.AppLifecycleTrackerServiceImpl
import com.moloco.sdk.internal.services.SingleObserverBackgroundThenForegroundAnalyticsListener
import com.moloco.sdk.internal.services.analytics.AnalyticsTracker
import com.moloco.sdk.internal.services.analytics.AnalyticsTrackerImpl
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransportProvider
import org.koin.dsl.module

val analyticsModule = module {
    // As a factory, each lookup builds a new AnalyticsTrackerImpl; customEventBuilder and appInfo
    // need definitions in a loaded module, or resolution fails.
    factory<AnalyticsTracker> {
        AnalyticsTrackerImpl(
            persistentTransport = PersistentTransportProvider.get(),
            customEventBuilder = get(),
            appInfo = get()
        )
    }

    // Listener bound to the process lifecycle
    factory<SingleObserverBackgroundThenForegroundAnalyticsListener> {
        // The process lifecycle is read at resolution time, not when the module loads.
        SingleObserverBackgroundThenForegroundAnalyticsListener(
            parentLifecycle = ProcessLifecycleOwner.get().lifecycle,
            analytics = get()
        )
    }

    // Callers asking for AppLifecycleTrackerService get an AppLifecycleTrackerServiceImpl; every
    // resolution creates another one bound to the process lifecycle.
    factory<AppLifecycleTrackerService> {
        AppLifecycleTrackerServiceImpl(
            parentLifecycle = ProcessLifecycleOwner.get().lifecycle,
            analyticsTracker = get()
        )
    }
}
