/*
 * Parses the ad markup and loads its assets in a coroutine on the given scope, reporting through
 * the isLoaded flow and the callback. adResponse and nativeAd stay null until this load assigns
 * them. A finished load calls one of onTimeout, onNotLoaded or onLoaded.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativebanner

import android.app.Activity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdLoadable
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AdResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

internal class NativeAdLoader(
    private val activity: Activity,
    private val adm: String,
    private val scope: CoroutineScope
) : AdLoadable {
    private val _isLoaded = MutableStateFlow(false)

    var adResponse: AdResponse? = null

    var nativeAd: NativeAssetsHolder? = null

    override fun isLoaded(): StateFlow<Boolean> = _isLoaded

    override fun load(timeoutMs: Long, callback: AdLoadable.Callback?) {
        scope.launch {
            try {
                withTimeout(timeoutMs) {
                    // A non-Success parse leaves adResponse null, which skips asset loading and
                    // leads to onNotLoaded.
                    adResponse = (parseAdResponse(adm) as? AdResult.Success)?.value
                    nativeAd = adResponse?.let { response ->
                        (loadAssets(response.assets, activity) as? AdResult.Success)?.value
                    }
                }
            } catch (e: TimeoutCancellationException) {
                callback?.onTimeout()
                // Returning here skips the success check, so isLoaded stays false even if
                // adResponse was already assigned.
                return@launch
            }
            if (adResponse == null || nativeAd == null) {
                callback?.onNotLoaded()
            } else {
                // This is the only place isLoaded becomes true, and nothing here resets it.
                _isLoaded.value = true
                callback?.onLoaded()
            }
        }
    }
}
