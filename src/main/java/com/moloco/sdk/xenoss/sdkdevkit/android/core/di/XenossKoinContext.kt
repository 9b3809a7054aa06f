package com.moloco.sdk.xenoss.sdkdevkit.android.core.di

import org.koin.core.Koin

/**
 * Holds the SDK's Koin container for the ad renderer side.
 */
object XenossKoinContext {
    private lateinit var koin: Koin

    fun setKoin(koin: Koin) {
        this.koin = koin
    }
}
