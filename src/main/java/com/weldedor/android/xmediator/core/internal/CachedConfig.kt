package com.weldedor.android.xmediator.core.internal

import kotlin.time.Duration

/** A snapshot of the ad-type configurations, taken at timestampMillis and fresh for maxAge. */
internal data class CachedConfig(
    val configs: Map<String, AdTypeConfig>,
    val timestampMillis: Long,
    val maxAge: Duration,
)
