package com.weldedor.android.xmediator.core.internal

/**
 * What a metrics store's stats are read for: a scope (PropertiesMetricsCollector reads METRICS) or
 * a kind of event (SdkStateBuilder makes them for an SDK_EVENT). Every kind reads the same stats.
 */
object FetchKind {
    enum class Scope { METRICS }

    enum class LoadedAd { SDK_EVENT }
}
