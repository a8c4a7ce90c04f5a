package com.weldedor.android.xmediator.core.internal

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** Retrofit endpoint of the init request; non-2xx replies come back inside Response. */
internal interface InitApi {
    @POST("xmediator/init")
    suspend fun initialize(@Body request: InitRequestDto): Response<InitResponseDto>
}
