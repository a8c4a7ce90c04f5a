package com.weldedor.android.xmediator.core.internal

/** A store of metrics (PlacementRequest): the user's stats, read now (PropertiesMetricsCollector). */
interface MetricsStore {
    fun settingsFor(scope: FetchKind.Scope): StoredMetrics
}
