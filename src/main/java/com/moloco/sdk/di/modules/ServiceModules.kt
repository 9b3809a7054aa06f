/*
 * Declares two Koin modules: one registers service implementations, and the other holds a single
 * preferences repository stored in a DataStore file. Each get() resolves a constructor argument by
 * its type from whatever modules are loaded. A missing definition fails only when that instance is
 * requested.
 */
package com.moloco.sdk.di.modules

import com.moloco.sdk.internal.services.AudioService
import com.moloco.sdk.internal.services.ClockService
import com.moloco.sdk.internal.services.ClockSource
import com.moloco.sdk.internal.services.ConfigReader
import com.moloco.sdk.internal.services.ConfigService
import com.moloco.sdk.internal.services.DeviceInfo
import com.moloco.sdk.internal.services.DeviceInfoSource
import com.moloco.sdk.internal.services.DeviceReader
import com.moloco.sdk.internal.services.DeviceStore
import com.moloco.sdk.internal.services.AudioServiceImpl
import com.moloco.sdk.internal.services.PreferencesRepository
import com.moloco.sdk.internal.services.PreferencesStore
import com.moloco.sdk.internal.services.ResourceReader
import com.moloco.sdk.internal.services.ResourceService
import com.moloco.sdk.internal.services.StorageReader
import com.moloco.sdk.internal.services.StorageService
import com.moloco.sdk.internal.services.settings.SettingsReader
import com.moloco.sdk.internal.services.settings.SettingsStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin bindings for the SDK services; each implementation is created per request
 * and is also reachable through its interface.
 */
val service: Module = module {
    factory { ClockService(get()) } bind ClockSource::class
    // The two get() calls resolve the constructor's two parameters separately, each by its own
    // declared type.
    factory { StorageService(get(), get()) } bind StorageReader::class
    factory { ConfigService(get()) } bind ConfigReader::class
    factory { ResourceService(get()) } bind ResourceReader::class
    // These have no constructor dependencies, so they resolve even if no other definitions are
    // loaded.
    factory { DeviceInfo() } bind DeviceInfoSource::class
    factory { SettingsStore() } bind SettingsReader::class
    factory { DeviceStore(get()) } bind DeviceReader::class
    factory { AudioServiceImpl(get()) } bind AudioService::class
}

/**
 * Single preferences repository backed by a DataStore file.
 */
val preferences: Module = module {
    // single keeps one instance per container, because DataStore allows only one active instance
    // per file in a process.
    single<PreferencesRepository> {
        // DataStore calls produceFile lazily on first access. androidContext() requires Koin to
        // have been started with an Android context.
        PreferencesStore(
            PreferenceDataStoreFactory.create(
                produceFile = {
                    androidContext().preferencesDataStoreFile("moloco_sdk_preferences")
                }
            )
        )
    }
}
