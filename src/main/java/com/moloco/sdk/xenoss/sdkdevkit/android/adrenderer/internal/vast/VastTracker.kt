package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.PlaybackProgress
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransport
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransportProvider

/**
 * Sends VAST tracker URLs, filling the [ERRORCODE] and [CONTENTPLAYHEAD] macros with what it is
 * given; a macro with no value stays as it is.
 */
interface VastTracker {
    fun track(
        urls: List<String>,
        progress: PlaybackProgress? = null,
        errorCode: Int? = null,
        videoPosition: String? = null,
    )
}

object VastTrackers {
    fun create(): VastTracker = TransportVastTracker(PersistentTransportProvider.get())
}

private class TransportVastTracker(private val transport: PersistentTransport) : VastTracker {
    override fun track(urls: List<String>, progress: PlaybackProgress?, errorCode: Int?, videoPosition: String?) {
        // VAST playhead format: HH:MM:SS.mmm.
        val playhead = videoPosition ?: progress?.positionMillis?.let {
            "%02d:%02d:%02d.%03d".format(it / 3_600_000, it / 60_000 % 60, it / 1000 % 60, it % 1000)
        }
        for (url in urls) {
            var filled = url
            errorCode?.let { filled = filled.replace("[ERRORCODE]", it.toString()) }
            playhead?.let { filled = filled.replace("[CONTENTPLAYHEAD]", it) }
            transport.send(filled)
        }
    }
}
