/*
 * An OkHttp interceptor that tags every outgoing request with an x3m-settings header. The header
 * is "ok" or "error" according to the flag fixed at construction, and the rebuilt request is then
 * passed down the chain.
 */
package com.weldedor.android.xmediator.core.internal;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class SettingsHeaderInterceptor implements Interceptor {
    public final boolean settingsOk;

    public SettingsHeaderInterceptor(final boolean settingsOk) {
        this.settingsOk = settingsOk;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(
                chain.request().newBuilder()
                        .addHeader("x3m-settings", settingsOk  ? "ok" : "error")
                        .build()
        );
    }
}
