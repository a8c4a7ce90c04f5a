package com.weldedor.android.xmediator.core.internal

/**
 * The timings an ad event reports, in milliseconds: time to show (for natives, the impression
 * latency), when the ad loaded, how long it was on screen (close events), the click latency, and
 * the creative type the network reported. The two Nothing? places are ones no caller fills.
 */
data class AdEventDetails(
    val timeToShow: Long?,
    val loadedAt: Long,
    val displayDuration: Long? = null,
    val unfilled4: Nothing? = null,
    val clickLatency: Long,
    val unfilled6: Nothing? = null,
    val creativeType: String? = null,
)
