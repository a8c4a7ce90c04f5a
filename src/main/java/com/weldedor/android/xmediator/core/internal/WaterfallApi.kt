package com.weldedor.android.xmediator.core.internal

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** The backend's waterfall endpoint: a placement's config, its "mediation" list in waterfall order. */
internal interface WaterfallApi {
    @POST("xmediator/waterfall")
    suspend fun fetchWaterfall(@Body request: Map<String, @JvmSuppressWildcards Any?>): Response<AdTypeConfig>
}
