package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/** The ad repository's metrics a waterfall request carries (MetricsReportBuilder). */
data class MetricsPayload(val data: MetricsData)

/** The cached ads per context (keyed by the context's text) and the snapshot's time, when there is one. */
data class MetricsData(
    @SerializedName("ad_count") val adCount: Map<String, AdCountValue>,
    val version: Long?,
)

/** A context's cached ads, with the format's metrics when they are sent. */
data class AdCountValue @JvmOverloads constructor(
    val count: Int,
    val metrics: AdRepoFormatMetricsSnapshot? = null,
)
