package com.weldedor.android.xmediator.core.internal

import kotlin.math.min
import kotlin.math.pow

/**
 * Spaces the retries of one ad by [config]: the first waits initialDelay seconds, each further one
 * multiplier times longer, up to maxDelay. retryCount counts the retries since the owner last set
 * it to 0. A disabled policy schedules nothing.
 */
internal class RetryScheduler(private val config: DelayPolicy, val retryTask: RetryTask) {
    var retryCount: Long = 0L

    fun schedule(cancelPrevious: Boolean, block: () -> Unit) {
        val policy = config as? DelayPolicy.Enabled ?: return
        val seconds = min(policy.initialDelay * policy.multiplier.pow(retryCount.toFloat()), policy.maxDelay.toFloat())
        retryCount++
        retryTask.run((seconds * 1000).toLong(), cancelPrevious, block)
    }
}
