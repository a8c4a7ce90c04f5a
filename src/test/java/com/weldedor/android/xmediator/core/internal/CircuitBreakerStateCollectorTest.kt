/*
 * Checks that CircuitBreakerStateCollector decides, from the app visibility it is given, whether
 * recorded failures can open the CircuitBreaker. The breaker is an OkHttp interceptor for requests
 * to the local backend, with a threshold of two errors and a clock fixed at zero. Failures are
 * recorded directly on the breaker under the request's host plus path, so no real request has to
 * fail.
 */
package com.weldedor.android.xmediator.core.internal

import com.weldedor.android.xmediator.backend.BackendStandIn
import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class CircuitBreakerStateCollectorTest {

    /** Failures while the app is away (its network may be cut) open no circuit; in the foreground they do. */
    @Test
    fun failuresInTheBackgroundDoNotOpenTheCircuit() = runBlocking {
        val backend = BackendStandIn.start()
        val breaker = CircuitBreaker(
            object : CircuitBreakerConfigProvider {
                override fun get() = CircuitBreakerConfig(errorCountThreshold = 2)

                override fun updateFromMap(map: Map<String, Any>) {}
            },
            clock = { 0L },
        )
        val client = OkHttpClient.Builder().addInterceptor(breaker).build()
        val request = Request.Builder().url("${backend.baseUrl}/xmediator/events").post("{}".toByteArray().toRequestBody()).build()
        // The key is the host followed by the encoded path. The foreground assertion passes only
        // if the breaker keys the intercepted request the same way.
        val endpoint = request.url.host + request.url.encodedPath
        val collector = CircuitBreakerStateCollector(breaker)

        collector(AppVisibility.Background)
        repeat(2) { breaker.recordFailure(IOException("network cut"), endpoint) }
        assertEquals(200, client.newCall(request).execute().use { it.code })

        collector(AppVisibility.Foreground)
        repeat(2) { breaker.recordFailure(IOException("network cut"), endpoint) }
        assertThrows(CircuitOpenException::class.java) { client.newCall(request).execute() }
        backend.stop()
    }
}
