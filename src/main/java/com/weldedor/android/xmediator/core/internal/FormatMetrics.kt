package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/*
 * The metric groups of one ad format's repository (AdRepoFormatMetricsSnapshot), as MetricsRegistry
 * counts them since the SDK started. The metrics payload carries them as Gson writes them.
 */

/** How the format's repository is set up: its cache size and how its placements load. */
data class AdConfiguration(
    @SerializedName("cache_size") val cacheSize: CacheSizeRange,
    val placement: PlacementConfigurationMetrics,
)

/** The format's cached ads: how many came in, were taken for a show, expired, were evicted by the size limit. */
data class FormatCacheMetrics(val added: Int, val popped: Int, val expired: Int, val evicted: Int)

/** Shows asked for while the format had no ad ready. */
data class FormatStarvationMetrics(@SerializedName("empty_shows") val emptyShows: Int)

/** The format's ads loading now. */
data class FormatFlowMetrics(val loading: Int)

/** Retry delays reset (AdTracker.onReset). */
data class FormatRetryMetrics(val resets: Int)

/** Loads asked for. */
data class FormatLoadDemandMetrics(val requests: Int)

/** Shows asked for. */
data class FormatShowDemandMetrics(val requests: Int)

/** One placement's waterfall counters in AdRepoWaterfallDto. */
data class AdRepoPlacementWaterfallDto(
    @SerializedName("attempts")
    val attempts: Long,
    @SerializedName("fills")
    val fills: Long,
    @SerializedName("no_fills")
    val noFills: Long,
    @SerializedName("failures")
    val failures: Long,
)
