package com.weldedor.android.xmediator.core.internal;

import okhttp3.HttpUrl;

/**
 * Tells which requests the circuit breaker watches: the backend's own endpoints (path starting with
 * "/xmediator/"). The CDN fallback is left out, so it stays reachable while the backend fails.
 */
public final class UrlMatcher {

    public static boolean matches(HttpUrl url) {
        return url.encodedPath().startsWith("/xmediator/");
    }
}
