package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/** The device part of the init request. */
internal data class DeviceInfo(
    @SerializedName("os") val os: String,
    @SerializedName("os_version") val osVersion: String?,
    @SerializedName("manufacturer") val manufacturer: String?,
    @SerializedName("model") val model: String?,
    @SerializedName("xifa") val xifa: String,
)
