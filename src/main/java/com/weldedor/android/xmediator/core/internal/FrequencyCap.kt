package com.weldedor.android.xmediator.core.internal

/** At most count shows within windowMs milliseconds. */
data class FrequencyCap(
    val count: Long = 0L,
    val windowMs: Long = 0L,
)
