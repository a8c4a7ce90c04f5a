package com.weldedor.android.xmediator.core.internal

/** What a metrics store gives (MetricsStore.settingsFor, MetricsStoreFactory.create). */
data class StoredMetrics(@JvmField val userStats: UserStats)
