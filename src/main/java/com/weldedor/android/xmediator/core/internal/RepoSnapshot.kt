package com.weldedor.android.xmediator.core.internal

/** The ad repository's metrics of each format at one moment (timestamp: uptime millis). */
data class RepoSnapshot(
    @JvmField val byContext: Map<AdContext, AdRepoFormatMetricsSnapshot>,
    @JvmField val timestamp: Long,
)
