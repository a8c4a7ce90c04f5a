/*
 * Holds one ad context's cache limits, placements and cached items for the inspector; metrics and
 * metricsUptimeMillis stay null until refreshData copies in a registry snapshot.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.adrepository.domain

import com.weldedor.android.xmediator.core.internal.AdContext
import com.weldedor.android.xmediator.core.internal.AdRepoFormatMetricsSnapshot

data class ConfigInfo(
	val type: AdContext,
	val minCache: Int,
	val maxCache: Int,
	val parallelism: Int,
	val placements: List<PlacementInfo>,
	val cacheCount: Int,
	val cachedItems: List<CachedItemInfo>,
	val metrics: AdRepoFormatMetricsSnapshot? = null,
	val metricsUptimeMillis: Long? = null
)
