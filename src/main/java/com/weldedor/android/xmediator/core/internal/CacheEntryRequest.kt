package com.weldedor.android.xmediator.core.internal

/** The cache request a LoadConfig serves: its key, the attempt, the clock it is timed by and its lifecycle id. */
data class CacheEntryRequest(
    val key: String,
    val attempt: Int,
    val clock: ElapsedTimeProvider,
    val lifecycleId: String?,
)
