/*
 * Retrofit endpoint that suspends while it posts an ErrorReport body; non-2xx replies come back
 * inside Response rather than being thrown.
 */
package com.weldedor.android.xmediator.core.internal

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

internal interface ErrorReportApi {
    @POST("xmediator/error")
    suspend fun postErrorReport(
        @Body errorReport: ErrorReport,
    ): Response<ErrorReportResponse>
}
