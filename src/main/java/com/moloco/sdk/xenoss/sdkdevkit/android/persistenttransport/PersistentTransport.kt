package com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport

import com.moloco.sdk.internal.MolocoLogger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Sends tracking URLs (burl, sdk events, trackers) as HTTP GETs.
 */
interface PersistentTransport {
    fun send(url: String)
}

object PersistentTransportProvider {
    private val transport: PersistentTransport by lazy { HttpGetTransport(OkHttpClient()) }

    fun get(): PersistentTransport = transport
}

/**
 * Each request runs on OkHttp's own threads, never the caller's; a failed one is only logged.
 */
private class HttpGetTransport(private val client: OkHttpClient) : PersistentTransport {
    override fun send(url: String) {
        val request = try {
            Request.Builder().url(url).get().build()
        } catch (e: IllegalArgumentException) {
            MolocoLogger.error(message = "Not a URL: $url", throwable = e)
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                MolocoLogger.error(message = "GET $url failed", throwable = e)
            }

            override fun onResponse(call: Call, response: Response) {
                response.close()
            }
        })
    }
}
