package com.weldedor.android.xmediator.core.internal

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/** Retrofit endpoint of the CDN fallback file; non-2xx replies come back inside Response. */
internal interface CdnService {
    @GET
    suspend fun fetch(@Url url: String): Response<CdnConfigResponse>
}
