package com.moloco.sdk

import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A local HTTP server on 127.0.0.1 that answers 200 and records each request's path and query.
 */
class TrackingServer : Closeable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val received = CopyOnWriteArrayList<String>()

    init {
        server.createContext("/") { exchange ->
            received += exchange.requestURI.toString()
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        server.start()
    }

    fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    /**
     * Waits until at least count requests arrived, or timeoutMs passed, and returns them.
     */
    fun await(count: Int, timeoutMs: Long = 5000): List<String> {
        val end = System.currentTimeMillis() + timeoutMs
        while (received.size < count && System.currentTimeMillis() < end) Thread.sleep(20)
        return received.toList()
    }

    override fun close() = server.stop(0)
}
