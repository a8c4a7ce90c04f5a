/*
 * Feeds OkHttp call failures into a CircuitBreaker keyed by endpoint. OkHttp invokes callFailed on
 * an I/O failure. The listener rereads the global toggle on every call, so switching it off takes
 * effect at once. It then filters the URL and reports the failure.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.XMediatorToggles;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * [EventListener] that records network call failures to a [CircuitBreaker] by host and path.
 *
 * Only records failures while the global circuit breaker toggle is enabled and the URL
 * is accepted by [UrlMatcher].
 *
 * @see EventListener
 */
public final class CircuitBreakerEventListener extends EventListener {
    public final CircuitBreaker circuitBreaker;

    /**
     * Creates an event listener that records failures to the given circuit breaker.
     *
     * @param circuitBreaker the circuit breaker instance to report failures to
     */
    public CircuitBreakerEventListener(CircuitBreaker circuitBreaker) {
        this.circuitBreaker = circuitBreaker;
    }

    /**
     * Called when an HTTP call fails. Records the failure to the circuit breaker
     * if the URL is accepted by [UrlMatcher].
     *
     * @param call the OkHttp call that failed
     * @param ioe the IOException that caused the failure
     */
    @Override
    public void callFailed(Call call, IOException ioe) {
        if (!XMediatorToggles.INSTANCE.isGlobalCircuitBreakerEnabled$com_weldedor_android_xmediator_core()) {
            return;
        }
        if (!UrlMatcher.matches(call.request().url())) {
            return;
        }
        // The key is host plus encoded path, without scheme, port or query. Host h with path /a/b
        // yields "h/a/b", and calls that differ only in query share one key.
        String endpoint = call.request().url().host() + call.request().url().encodedPath();
        this.circuitBreaker.recordFailure(ioe, endpoint);
    }
}
