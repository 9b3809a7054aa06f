/*
 * Exposes SDK services resolved from the shared container in KoinContext. Constructing it
 * initializes KoinContext with the given context and hands the same container to
 * XenossKoinContext, so both resolve from one graph. Services are injected lazily, on first access
 * through the getters. createInternal resolves an SdkEnvironment with the init response passed as
 * an injection parameter. The companion holds the instance in component, and isInitialized reports
 * whether component has been assigned.
 */
package com.moloco.sdk.di

import android.content.Context
import com.moloco.sdk.internal.SdkEnvironment
import com.moloco.sdk.internal.services.AppLifecycleTrackerService
import com.moloco.sdk.internal.services.AudioService
import com.moloco.sdk.internal.services.ClockSource
import com.moloco.sdk.internal.services.ConfigReader
import com.moloco.sdk.internal.services.api.ApiRequestListener
import com.moloco.sdk.internal.services.api.ApiRequestPolicy
import com.moloco.sdk.internal.services.config.ConfigProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.core.di.XenossKoinContext
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.AppInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import proto.Init

/**
 * Service Locator class.
 *
 * Property delegate instances are lazily initialized.
 */
internal class ServiceLocator(context: Context) : KoinComponent {

    companion object {
        lateinit var component: ServiceLocator
        val isInitialized
            get() = this::component.isInitialized
    }

    init {
        // Must run before any inject delegate is read, since the getKoin override below returns
        // the container that KoinContext builds from this context.
        KoinContext.init(context)
        XenossKoinContext.setKoin(getKoin())
    }

    private val clockSource: ClockSource by inject()
    private val configReader: ConfigReader by inject()
    @get:JvmName("audioService") // these private getters would clash with the get…() below
    private val audioService: AudioService by inject()
    private val configProvider: ConfigProvider by inject()
    @get:JvmName("apiRequestPolicy")
    private val apiRequestPolicy: ApiRequestPolicy by inject()
    @get:JvmName("apiRequestListener")
    private val apiRequestListener: ApiRequestListener by inject()
    @get:JvmName("appInfo")
    private val appInfo: AppInfo by inject()
    private val customUserEventBuilderService: CustomUserEventBuilderService by inject()
    @get:JvmName("appLifecycleTrackerService")
    private val appLifecycleTrackerService: AppLifecycleTrackerService by inject()

    fun getAppLifecycleTrackerService(): AppLifecycleTrackerService {
        return appLifecycleTrackerService
    }

    fun getAudioService(): AudioService {
        return audioService
    }

    fun getApiRequestListener(): ApiRequestListener {
        return apiRequestListener
    }

    fun getApiRequestPolicy(): ApiRequestPolicy {
        return apiRequestPolicy
    }

    fun getAppInfo(): AppInfo = appInfo

    // Resolves a new SdkEnvironment for the given init response
    fun createInternal(initResponse: Init.SDKInitResponse): SdkEnvironment {
        // This local delegated property is resolved when it is read on the next line, with
        // initResponse supplied as the injection parameter.
        val sdkEnvironment: SdkEnvironment by inject { parametersOf(initResponse) }
        return sdkEnvironment
    }

    /**
     * Overrides the default global Koin lookup, so every inject in this class uses the SDK's own
     * container built by koinApplication instead of the global one.
     */
    override fun getKoin(): Koin = KoinContext.getKoin()
}
