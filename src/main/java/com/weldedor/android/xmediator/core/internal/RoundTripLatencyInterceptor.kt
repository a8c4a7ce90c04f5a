/*
 * An OkHttp interceptor that times each request and passes the measurement on to the following
 * request. When the toggle is on, it attaches the last stored metric as an "x3m-rtt" header. It
 * then times the call and stores a new metric built from the response's "x3m-pt" server time.
 */
package com.weldedor.android.xmediator.core.internal

import android.os.SystemClock
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

internal class RoundTripLatencyInterceptor(
    private val save: SingleSlotHolder = SingleSlotHolder.INSTANCE,
    private val clock: () -> Long = { SystemClock.elapsedRealtime() }
) : Interceptor {


    override fun intercept(chain: Interceptor.Chain): Response {
        if (!XMediatorToggles.roundTripLatencyTrackingEnabled) {
            return chain.proceed(chain.request())
        }
        val req = addLatencyHeader(chain)

        // The default clock is elapsedRealtime, so wall-clock changes do not skew the duration. If
        // proceed throws, nothing is recorded.
        val t0 = clock()
        val res = chain.proceed(req)
        val rtt = clock() - t0
        recordRoundTrip(res, req, rtt)
        return res
    }

    private fun addLatencyHeader(chain: Interceptor.Chain): Request {
        val metric = save.take()
        val value = metric?.let { "${it.roundTripTime}|${it.totalTime}|${it.path}" }
        val builder = chain.request().newBuilder()
        if (value != null) {
            XMediatorLogger.debug(Category.roundTripDebugTag) {
                "Consuming metric $value for path ${chain.request().url.pathSegments.lastOrNull { it.isNotEmpty() } ?: ""}"
            }
            builder.header("x3m-rtt", value)
        }

        return builder.build()
    }

    private fun recordRoundTrip(res: Response, req: Request, rtt: Long) {
        // A missing or non-numeric "x3m-pt" header means no metric is logged or saved.
        val serverTime = res.header("x3m-pt")?.toLongOrNull() ?: return
        val path = req.url.pathSegments.lastOrNull { it.isNotEmpty() } ?: ""
        // Server time is removed from the total: rtt 120 with "x3m-pt" 80 gives 40, and a server
        // time of 150 is clamped to 0.
        val roundTripTime = (rtt - serverTime).coerceAtLeast(0L)
        val payload = Payload(roundTripTime, rtt, path)
        XMediatorLogger.debug(Category.roundTripDebugTag) {
            "Adding round trip metric $payload"
        }
        XMediatorLogger.info(Category.roundTripTag) { payload.toJson() }
        save.put(payload)
    }

    private fun Payload.toJson(): String =
        JSONObject().apply {
            put("rtt", roundTripTime)
            put("tt", totalTime)
            put("p", path)
        }.toString()
}
