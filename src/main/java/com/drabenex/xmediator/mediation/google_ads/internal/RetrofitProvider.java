/*
 * Builds a single Retrofit client on demand. The Kotlin lazy creates it on the first access of
 * retrofitLazy, and every later access reuses that same instance.
 */
package com.drabenex.xmediator.mediation.google_ads.internal;

import kotlin.Lazy;
import kotlin.LazyKt;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitProvider {
    public static final Lazy retrofitLazy = LazyKt.lazy(RetrofitProvider::createRetrofit);

    public static final Retrofit createRetrofit() {
        return new Retrofit.Builder()
            .baseUrl("https://api.example/")
            .client(new OkHttpClient())
            .build();
    }
}
