package com.weldedor.android.xmediator.core.internal

/** Where a placement's ad stands: neither loading nor ready, loading, or ready to show. */
enum class PlacementState { IDLE, LOADING, READY }
