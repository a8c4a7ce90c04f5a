package com.weldedor.android.xmediator.core.internal

/**
 * The capping configuration's event-record policy. The duration is a Kotlin Duration kept as its raw
 * long, as RuleConfig builds it. Only the duration is read in the first commit; the other two
 * fields' names are not in it.
 */
data class AdEventRecord(
    @JvmField val duration: Long,
    @JvmField val enabled: Boolean,
    @JvmField val extra: Any?,
)
