package com.weldedor.android.xmediator.core.internal

/** Makes and is the metrics store (PlacementRequestFactory); SdkStateBuilder has it make the stats for an SDK event. */
interface MetricsStoreFactory : MetricsStore {
    suspend fun create(kind: FetchKind.LoadedAd): StoredMetrics
}
