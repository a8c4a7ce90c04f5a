/*
 * Waterfall, ad unit and placement ids with a LoadStatus reason.
 */
package com.weldedor.android.xmediator.core.internal

data class InstanceSkipInfo(
    val waterfallId: String,
    val adUnitId: String,
    val placementKey: String,
    @JvmField val reason: LoadStatus,
)
