package com.weldedor.android.xmediator.core.internal

/** The SDK's name and version as requests carry them (ConfigMapper turns it into the init request's SdkInfo). */
data class WaterfallBuilder(
    @JvmField val name: String,
    @JvmField val version: String,
)
