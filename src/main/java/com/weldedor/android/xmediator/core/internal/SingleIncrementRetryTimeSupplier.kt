package com.weldedor.android.xmediator.core.internal

import kotlin.math.min

/**
 * Retry times in milliseconds from [policy] (its delays are seconds) that step up once: the first
 * retry waits initialDelay, every later one initialDelay times multiplier, up to maxDelay. A
 * disabled policy waits 0.
 */
class SingleIncrementRetryTimeSupplier(private val policy: DelayPolicy) : ResettableValue {
    private var incremented = false

    override val value: Long
        get() {
            val enabled = policy as? DelayPolicy.Enabled ?: return 0
            val seconds = if (incremented) min(enabled.initialDelay * enabled.multiplier, enabled.maxDelay.toFloat()) else enabled.initialDelay.toFloat()
            return (seconds * 1000).toLong()
        }

    override fun update() {
        incremented = true
    }

    override fun reset(): Boolean {
        val wasIncremented = incremented
        incremented = false
        return wasIncremented
    }
}
