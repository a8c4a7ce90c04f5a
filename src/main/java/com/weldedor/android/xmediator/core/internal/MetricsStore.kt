package com.weldedor.android.xmediator.core.internal

/** A store of metrics (PlacementRequest); no member of it is called by these callers. */
interface MetricsStore
