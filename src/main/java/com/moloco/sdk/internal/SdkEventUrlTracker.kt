package com.moloco.sdk.internal

import android.net.Uri
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransport
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransportProvider

/**
 * Sends the SDK event URLs of a bid.
 */
interface SdkEventUrlTracker {
    /**
     * The error type and the network, when given, go with the URL as query parameters.
     */
    fun track(url: String, error: MolocoAdError? = null, network: String? = null)
}

internal fun provideSdkEventUrlTracker(): SdkEventUrlTracker =
    TransportSdkEventUrlTracker(PersistentTransportProvider.get())

private class TransportSdkEventUrlTracker(
    private val persistentTransport: PersistentTransport,
) : SdkEventUrlTracker {
    override fun track(url: String, error: MolocoAdError?, network: String?) {
        val builder = Uri.parse(url).buildUpon()
        error?.let { builder.appendQueryParameter("error", it.errorType.name) }
        network?.let { builder.appendQueryParameter("network", it) }
        persistentTransport.send(builder.build().toString())
    }
}
