package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

import android.app.Activity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * A renderer whose creative comes from an AdLoader: once the loader has loaded, the subclass
 * prepares its view, and only then does the callback hear onLoaded.
 */
abstract class AdRenderer2<L : VastAdShowListener>(activity: Activity) : Banner<L>(activity) {
    abstract fun getAdLoader(): AdLoader

    abstract fun prepareAdView()

    override fun isLoaded(): StateFlow<Boolean> = getAdLoader().isLoaded()

    /**
     * True once the view is on screen.
     */
    fun isReady(): Flow<Boolean> = isAdDisplaying

    // The loader already holds the markup it was made with.
    override fun load(adm: String, timeoutMs: Long, callback: AdLoadable.Callback?) {
        getAdLoader().load(timeoutMs, object : AdLoadable.Callback {
            override fun onLoaded() {
                prepareAdView()
                callback?.onLoaded()
            }

            override fun onNotLoaded() {
                callback?.onNotLoaded()
            }

            override fun onTimeout() {
                callback?.onTimeout()
            }
        })
    }
}
