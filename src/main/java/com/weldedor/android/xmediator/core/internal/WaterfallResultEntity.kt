/*
 * Holds one recorded waterfall result for a placement, with network, eCPM, latency and timestamp.
 */
package com.weldedor.android.xmediator.core.internal

internal data class WaterfallResultEntity(
    val id: Long = 0,
    val placementId: String,
    val adType: String,
    val network: String,
    val sessionCounter: Long,
    val ecpm: Float,
    val latency: Long,
    val timestamp: Long,
)
