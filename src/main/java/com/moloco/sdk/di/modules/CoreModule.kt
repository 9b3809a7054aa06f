package com.moloco.sdk.di.modules

import com.moloco.sdk.internal.SdkEnvironment
import com.moloco.sdk.internal.SdkInitializer
import com.moloco.sdk.internal.SdkVersionProvider
import com.moloco.sdk.internal.services.api.ApiClient
import com.moloco.sdk.internal.services.api.ApiClientImpl
import com.moloco.sdk.internal.services.api.ApiRequestListener
import com.moloco.sdk.internal.services.api.ApiRequestPolicy
import com.moloco.sdk.internal.services.api.ApiRequestPolicyImpl
import com.moloco.sdk.internal.services.api.ApiRequestRunner
import com.moloco.sdk.xenoss.sdkdevkit.android.core.DefaultDispatcherProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransportProvider
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * Definitions here, but for the SdkInitializer factory, are singletons for the life of the Koin
 * context. A singleOf with bind registers one instance under both types, so both lookups return
 * the same object.
 */
val coreModule = module {

    // Also exposed as SdkEnvironment; a factory, so each init response gets its own
    factoryOf(::SdkInitializer) { bind<SdkEnvironment>() }

    // URL template with a {{region}} placeholder
    single<ApiRequestPolicy> {
        ApiRequestPolicyImpl(
            baseUrlTemplate = "https://noti-{{region}}.ads-service.example/sdk/init",
            sdkVersion = SdkVersionProvider.get(),
            persistentTransport = PersistentTransportProvider.get()
        )
    }

    // Arguments are positional, so their order must match the ApiClientImpl constructor. The three
    // get() calls are resolved by parameter type, and reordering them can still compile while
    // wiring the wrong dependency.
    single<ApiClient> {
        ApiClientImpl(
            get(),
            get(),
            get(),
            "1.5.0",
            "https://api.ads-service.example/sdkapiserver/v1",
            5000L,
            DefaultDispatcherProvider.get()
        )
    }

    // Also exposed as ApiRequestListener
    singleOf(::ApiRequestRunner) { bind<ApiRequestListener>() }
}
