package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/** The app part of the init request: the key the app was given and the app's own package and version. */
internal data class AppInfo(
    @SerializedName("app_key") val appKey: String,
    @SerializedName("bundle_id") val bundleId: String,
    @SerializedName("version") val version: String?,
)
