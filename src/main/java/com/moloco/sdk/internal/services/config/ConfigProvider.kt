/*
 * Config comes from a ConfigParser (JsonConfigParser here) and a ConfigStore backed by
 * PreferencesRepository, and ConfigProviderImpl joins one of each behind ConfigProvider.
 */
package com.moloco.sdk.internal.services.config

import com.moloco.sdk.internal.services.PreferencesRepository

internal interface ConfigParser

internal class JsonConfigParser : ConfigParser

internal interface ConfigStore

internal class PreferencesConfigStore(private val preferencesRepository: PreferencesRepository) : ConfigStore

internal interface ConfigProvider

internal class ConfigProviderImpl(
    private val parser: ConfigParser,
    private val store: ConfigStore,
) : ConfigProvider
