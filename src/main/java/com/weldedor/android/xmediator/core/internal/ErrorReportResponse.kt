package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/** The backend's answer to an error report. */
internal data class ErrorReportResponse(
    @SerializedName("status") val status: String?,
)
