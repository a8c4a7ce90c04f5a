/*
 * Holds one ad format's repository metrics: its cache count and configuration alongside cache,
 * starvation, flow, waterfall, retry and demand metric groups.
 */
package com.weldedor.android.xmediator.core.internal

data class AdRepoFormatMetricsSnapshot(
    @JvmField val cacheCount: Int,
    val configuration: AdConfiguration,
    val cache: FormatCacheMetrics,
    val starvation: FormatStarvationMetrics,
    val flow: FormatFlowMetrics,
    val waterfall: AdRepoWaterfallDto,
    val retry: FormatRetryMetrics,
    val loadDemand: FormatLoadDemandMetrics,
    val showDemand: FormatShowDemandMetrics,
)
