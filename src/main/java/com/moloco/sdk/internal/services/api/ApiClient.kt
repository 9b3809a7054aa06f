/*
 * ApiClientImpl implements ApiClient from app, device and config sources, plus the SDK version,
 * base URL, millisecond timeout and dispatcher.
 */
package com.moloco.sdk.internal.services.api

import com.moloco.sdk.internal.services.DeviceInfoSource
import com.moloco.sdk.internal.services.config.ConfigProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.AppInfo
import kotlinx.coroutines.CoroutineDispatcher

internal interface ApiClient

/**
 * ApiRequestRunner depends only on the ApiClient interface that this class implements.
 */
internal class ApiClientImpl(
    private val appInfo: AppInfo,
    private val deviceInfo: DeviceInfoSource,
    private val configProvider: ConfigProvider,
    private val sdkVersion: String,
    private val baseUrl: String,
    private val timeoutMs: Long,
    private val dispatcher: CoroutineDispatcher,
) : ApiClient
