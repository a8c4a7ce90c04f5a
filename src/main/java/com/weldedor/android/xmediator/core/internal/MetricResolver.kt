package com.weldedor.android.xmediator.core.internal

/** Measures a condition's metric now. */
interface MetricResolver {
    fun resolve(metric: AdRequest4): AdResult
}
