package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/** The SDK part of the init request, made by ConfigMapper from the WaterfallBuilder. */
internal data class SdkInfo(
    @SerializedName("name") val name: String,
    @SerializedName("version") val version: String,
)
