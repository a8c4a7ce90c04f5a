package com.weldedor.android.xmediator.core.internal

/** One round-trip metric: time on the wire, whole call time and the last path segment, in milliseconds. */
data class Payload(
    val roundTripTime: Long,
    val totalTime: Long,
    val path: String,
)
