package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/** One error the SDK tells the backend of (ErrorReportApi): what kind of failure, and its message. */
internal data class ErrorReport(
    @SerializedName("app_key") val appKey: String,
    @SerializedName("sdk_version") val sdkVersion: String,
    @SerializedName("session_id") val sessionId: String?,
    @SerializedName("type") val type: String,
    @SerializedName("message") val message: String,
)
