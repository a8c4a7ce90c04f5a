/*
 * Intercepts OkHttp requests and, when the host-switching toggle is on, redirects each one to the
 * host switcher's current host. The switcher then hears the outcome: the response through
 * onResponse, an IO failure through onFailure, each with the URL that was actually sent.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.XMediatorToggles;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class HostSwitchingInterceptor implements Interceptor {

    public final HostSwitcher hostSwitcher;

    public HostSwitchingInterceptor(HostSwitcher hostSwitcher) {
        this.hostSwitcher = hostSwitcher;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        // With the toggle off, the request passes through unchanged and the switcher is never
        // consulted.
        if (!XMediatorToggles.INSTANCE.getHostSwitchingEnabled$com_weldedor_android_xmediator_core()) {
            return chain.proceed(chain.request());
        }
        Request request = chain.request();
        // If currentHost does not parse as an HTTP or HTTPS URL, parse returns null and the
        // original URL is kept.
        HttpUrl hostUrl = HttpUrl.parse(this.hostSwitcher.currentHost());
        HttpUrl switchedUrl;
        if (hostUrl == null) {
            switchedUrl = null;
        } else {
            // Keep path and query, swap only scheme, host and port
            switchedUrl = request.url().newBuilder().scheme(hostUrl.scheme()).host(hostUrl.host()).port(hostUrl.port()).build();
        }
        if (switchedUrl != null) {
            Request switchedRequest = request.newBuilder().url(switchedUrl).build();
            if (switchedRequest != null) {
                request = switchedRequest;
            }
        }
        try {
            Response response = chain.proceed(request);
            this.hostSwitcher.onResponse(response, request.url());
            return response;
        } catch (IOException e) {
            // The exception is rethrown after it is reported, so the caller still sees the
            // failure.
            this.hostSwitcher.onFailure(e, request.url());
            throw e;
        }
    }
}
