package com.weldedor.android.xmediator.core.internal

import android.os.SystemClock
import com.drabenex.xmediator.core.utils.XMediatorToggles
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Counts failures per endpoint (host plus path): I/O failures that CircuitBreakerEventListener
 * records, and answers with one of the config's error codes. At the threshold the circuit opens,
 * and for openCircuitTime the interceptor fails each call to that endpoint at once with
 * CircuitOpenException (carrying the last status code, if an HTTP answer opened it). A successful
 * answer clears the endpoint's count. Failures while the app is in the background (where the system
 * may cut its network) are not counted.
 */
internal class CircuitBreaker(
    private val configProvider: CircuitBreakerConfigProvider,
    private val clock: () -> Long = { SystemClock.elapsedRealtime() },
) : Interceptor, AppStateListener {

    @Volatile
    private var inBackground = false

    private class EndpointState(var failures: Int = 0, var openUntil: Long = 0L, var statusCode: Int? = null)

    private val states = HashMap<String, EndpointState>()

    fun recordFailure(error: IOException, endpoint: String) {
        // A call refused by the open circuit is no new failure of the endpoint.
        if (error !is CircuitOpenException) fail(endpoint, null)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val url = chain.request().url
        val endpoint = url.host + url.encodedPath
        val watched = XMediatorToggles.isGlobalCircuitBreakerEnabled && UrlMatcher.matches(url)
        if (watched) {
            val open = synchronized(this) { states[endpoint]?.takeIf { clock() < it.openUntil } }
            if (open != null) throw CircuitOpenException(open.statusCode)
        }
        val response = chain.proceed(chain.request())
        if (watched && response.code in configProvider.get().errorCodes) {
            fail(endpoint, response.code)
        } else if (watched && response.isSuccessful) {
            synchronized(this) { states.remove(endpoint) }
        }
        return response
    }

    override fun onForeground() {
        inBackground = false
    }

    override fun onBackground() {
        inBackground = true
    }

    @Synchronized
    private fun fail(endpoint: String, statusCode: Int?) {
        if (inBackground) return
        val config = configProvider.get()
        val state = states.getOrPut(endpoint) { EndpointState() }
        state.failures++
        state.statusCode = statusCode
        if (state.failures >= config.errorCountThreshold) {
            state.failures = 0
            state.openUntil = clock() + config.openCircuitTime
        }
    }
}
