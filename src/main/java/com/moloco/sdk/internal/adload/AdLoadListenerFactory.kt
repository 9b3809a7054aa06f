/*
 * Wraps a publisher's optional load listener so load outcomes are also reported to SDK event URLs.
 */
package com.moloco.sdk.internal.adload

import com.moloco.sdk.internal.ortb.model.SdkEvents
import com.moloco.sdk.internal.provideSdkEventUrlTracker
import com.moloco.sdk.publisher.AdLoad

internal fun createAdLoadListener(
    listener: AdLoad.Listener?,
    provideSdkEvents: () -> SdkEvents?
): AdLoad.Listener {
    // The URL tracker is taken from provideSdkEventUrlTracker when the listener is built.
    return SdkEventAdLoadListener(
        delegate = listener,
        provideSdkEvents = provideSdkEvents,
        sdkEventUrlTracker = provideSdkEventUrlTracker(),
    )
}
