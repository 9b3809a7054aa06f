/*
 * Holds one process-wide Koin container for the SDK, built lazily from the stored application
 * context and the SDK's dependency modules. init must run before the first getKoin call, because
 * the lazy builder reads appContext and a lateinit property that was never set throws on access.
 */
package com.moloco.sdk.di

import android.content.Context
import com.moloco.sdk.di.modules.coreServicesModule
import com.moloco.sdk.di.modules.dataServicesModule
import com.moloco.sdk.di.modules.preferences
import com.moloco.sdk.di.modules.service
import com.moloco.sdk.di.modules.analyticsModule
import com.moloco.sdk.di.modules.coreModule
import com.moloco.sdk.internal.MolocoLogger
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.dsl.koinApplication

// Define a global singleton for Koin
internal object KoinContext {
    private lateinit var appContext: Context

    private val koinLazy = lazy {
        koinApplication {
            androidContext(appContext)
            modules(service)
            modules(preferences)
            modules(coreServicesModule)
            modules(dataServicesModule)
            modules(coreModule)
            modules(analyticsModule)
        }.koin
    }

    fun init(context: Context) {
        // A repeated call logs an error but still replaces the stored context; a container that
        // was already built keeps the context it was built with.
        if (this::appContext.isInitialized) {
            MolocoLogger.error("MolocoSDKKoinContext", "Already initialized!")
        }
        appContext = context.applicationContext
    }

    fun getKoin(): Koin = koinLazy.value
}
