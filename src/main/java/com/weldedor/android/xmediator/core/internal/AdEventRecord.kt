package com.weldedor.android.xmediator.core.internal

/**
 * The capping configuration's event-record policy. The duration is a Kotlin Duration kept as its raw
 * long, as RuleConfig builds it. Only the duration is read.
 */
data class AdEventRecord(
    @JvmField val duration: Long,
    @JvmField val enabled: Boolean,
    @JvmField val extra: Any?,
)
