package com.weldedor.android.xmediator.core.internal

/** The wall clock, in epoch milliseconds. */
class SystemTimeSource : ElapsedTimeProvider {
    override fun getNowMillis(): Long = System.currentTimeMillis()
}
