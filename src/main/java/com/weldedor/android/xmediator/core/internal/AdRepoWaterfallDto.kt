/*
 * Gson-mapped waterfall counters for attempts, fills, no-fills and failures, plus the same
 * counters per placement, keyed by placement string.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

data class AdRepoWaterfallDto(
    @SerializedName("attempts")
    val attempts: Long,
    @SerializedName("fills")
    val fills: Long,
    @SerializedName("no_fills")
    val noFills: Long,
    @SerializedName("failures")
    val failures: Long,
    @SerializedName("placements")
    val placements: Map<String, AdRepoPlacementWaterfallDto>,
)
