/*
 * ConfigService implements ConfigReader on top of the ConfigProvider it is given.
 */
package com.moloco.sdk.internal.services

import com.moloco.sdk.internal.services.config.ConfigProvider

internal interface ConfigReader

internal class ConfigService(private val configProvider: ConfigProvider) : ConfigReader
