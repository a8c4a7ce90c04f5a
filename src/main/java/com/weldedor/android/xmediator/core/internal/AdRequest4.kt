package com.weldedor.android.xmediator.core.internal

/** A metric to measure over a lifetime, limited to the events its params match (all when null). */
data class AdRequest4(
    @JvmField val id: CappingMetric,
    @JvmField val lifetime: CapLifetime,
    @JvmField val params: PropertyValue?,
)
