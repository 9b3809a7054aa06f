package com.moloco.sdk.di.modules

import com.moloco.sdk.internal.services.bundle.ServiceBundle
import com.moloco.sdk.internal.services.bundle.ServiceCache
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.AppInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * Koin module providing core services.
 */
internal val coreServicesModule = module {
    /**
     * Provides ServiceBundle, built from the clock, storage, config, resource, device info,
     * config provider, device, settings and app info services resolved from the container.
     *
     * Output: ServiceBundle, also exposed as CustomUserEventBuilderService.
     */
    factoryOf(::ServiceBundle) { bind<CustomUserEventBuilderService>() }

    /**
     * Provides ServiceCache as a singleton.
     *
     * Output: ServiceCache, also exposed as AppInfo.
     */
    singleOf(::ServiceCache) { bind<AppInfo>() }
}
