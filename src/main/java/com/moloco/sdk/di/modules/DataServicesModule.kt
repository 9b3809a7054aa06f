/*
 * Registers config services in Koin: a singleton preferences-backed store, a new JSON parser per
 * request, and a singleton provider built from both. Because the provider is a singleton, the
 * factory parser is created once for it and then kept, so only other callers get fresh parsers.
 */
package com.moloco.sdk.di.modules

import com.moloco.sdk.internal.services.config.ConfigParser
import com.moloco.sdk.internal.services.config.ConfigProvider
import com.moloco.sdk.internal.services.config.ConfigProviderImpl
import com.moloco.sdk.internal.services.config.ConfigStore
import com.moloco.sdk.internal.services.config.JsonConfigParser
import com.moloco.sdk.internal.services.config.PreferencesConfigStore
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * Koin resolves definitions lazily on first get, so their order here does not matter;
 * preferencesRepository is not declared here and must come from another loaded module.
 */
internal val dataServicesModule = module {
    /**
     * Provides PreferencesConfigStore as a singleton.
     *
     * Inputs:
     * - preferencesRepository (get)
     *
     * Output: PreferencesConfigStore, also exposed as ConfigStore.
     */
    singleOf(::PreferencesConfigStore) { bind<ConfigStore>() }

    /**
     * Provides a new JsonConfigParser on each request.
     *
     * Output: JsonConfigParser, also exposed as ConfigParser.
     */
    factoryOf(::JsonConfigParser) { bind<ConfigParser>() }

    /**
     * Provides ConfigProviderImpl as a singleton.
     *
     * Inputs:
     * - parser (get)
     * - store (get)
     *
     * Output: ConfigProviderImpl, also exposed as ConfigProvider.
     */
    singleOf(::ConfigProviderImpl) { bind<ConfigProvider>() }
}
