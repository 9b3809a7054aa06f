package com.moloco.sdk.internal.services.bundle

import com.moloco.sdk.internal.services.ClockSource
import com.moloco.sdk.internal.services.ConfigReader
import com.moloco.sdk.internal.services.DeviceInfoSource
import com.moloco.sdk.internal.services.DeviceReader
import com.moloco.sdk.internal.services.ResourceReader
import com.moloco.sdk.internal.services.StorageReader
import com.moloco.sdk.internal.services.config.ConfigProvider
import com.moloco.sdk.internal.services.settings.SettingsReader
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.AppInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

/**
 * The services a user event is built from.
 */
internal class ServiceBundle(
    private val clock: ClockSource,
    private val storage: StorageReader,
    private val config: ConfigReader,
    private val resource: ResourceReader,
    private val deviceInfo: DeviceInfoSource,
    private val configProvider: ConfigProvider,
    private val device: DeviceReader,
    private val settings: SettingsReader,
    private val appInfo: AppInfo,
) : CustomUserEventBuilderService
