package com.weldedor.android.xmediator.core.internal

import kotlin.math.min

/**
 * Retry times in milliseconds from [policy] (its delays are seconds): the first retry waits
 * initialDelay, each later one multiplier times longer, up to maxDelay. A disabled policy waits 0.
 */
class DefaultRetryTimeSupplier(private val policy: DelayPolicy) : ResettableValue {
    private var seconds = initial()

    override val value: Long get() = (seconds * 1000).toLong()

    override fun update() {
        val enabled = policy as? DelayPolicy.Enabled ?: return
        seconds = min(seconds * enabled.multiplier, enabled.maxDelay.toFloat())
    }

    override fun reset(): Boolean {
        if (seconds == initial()) return false
        seconds = initial()
        return true
    }

    private fun initial(): Float = (policy as? DelayPolicy.Enabled)?.initialDelay?.toFloat() ?: 0f
}
