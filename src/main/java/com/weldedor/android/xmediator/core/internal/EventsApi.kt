package com.weldedor.android.xmediator.core.internal

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** The backend's ad event endpoint: one JSON object per event. */
interface EventsApi {
    @POST("xmediator/events")
    suspend fun send(@Body event: Map<String, @JvmSuppressWildcards Any?>): Response<Unit>
}
