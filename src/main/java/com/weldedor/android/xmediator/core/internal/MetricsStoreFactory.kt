package com.weldedor.android.xmediator.core.internal

/** Makes and is the metrics store (PlacementRequestFactory). */
interface MetricsStoreFactory : MetricsStore
