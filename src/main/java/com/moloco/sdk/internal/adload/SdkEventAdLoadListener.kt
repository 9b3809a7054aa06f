/*
 * Forwards each load outcome to an optional AdLoad.Listener, first tracking the matching SDK event
 * URL when one is available.
 */
package com.moloco.sdk.internal.adload

import com.moloco.sdk.internal.SdkEventUrlTracker
import com.moloco.sdk.internal.ortb.model.SdkEvents
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError

class SdkEventAdLoadListener(
    private val delegate: AdLoad.Listener?,
    private val provideSdkEvents: () -> SdkEvents?,
    private val sdkEventUrlTracker: SdkEventUrlTracker
) : AdLoad.Listener {
    override fun onAdLoadFailed(molocoAdError: MolocoAdError) {
        // provideSdkEvents runs when the callback fires; a null result or URL skips tracking but
        // still notifies the delegate.
        provideSdkEvents()?.loadErrorUrl?.let { eventUrl ->
            sdkEventUrlTracker.track(url = eventUrl, error = molocoAdError)
        }
        delegate?.onAdLoadFailed(molocoAdError)
    }

    override fun onAdLoadSuccess(molocoAd: MolocoAd) {
        // Success tracking reports the ad's network name instead of an error.
        provideSdkEvents()?.loadSuccessUrl?.let { eventUrl ->
            sdkEventUrlTracker.track(url = eventUrl, network = molocoAd.networkName)
        }
        delegate?.onAdLoadSuccess(molocoAd)
    }
}
