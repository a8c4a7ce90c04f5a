package com.weldedor.android.xmediator.core.internal

import android.os.SystemClock

/** The clock latencies and durations are measured on: milliseconds since boot. */
class TimeProvider : ElapsedTimeProvider {
    override fun getNowMillis(): Long = SystemClock.elapsedRealtime()
}
