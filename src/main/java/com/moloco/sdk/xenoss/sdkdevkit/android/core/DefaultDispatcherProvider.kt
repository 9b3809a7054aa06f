package com.moloco.sdk.xenoss.sdkdevkit.android.core

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatcher that network and disk work runs on.
 */
object DefaultDispatcherProvider {
    fun get(): CoroutineDispatcher = Dispatchers.IO
}
