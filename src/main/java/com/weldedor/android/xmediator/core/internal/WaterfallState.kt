/*
 * Pairs an in-flight waterfall instance with its start time; addInstanceResult subtracts this
 * start time to get the skipped latency.
 */
package com.weldedor.android.xmediator.core.internal

internal data class WaterfallState(
    val waterfallInstance: WaterfallInstanceInfo,
    val startTime: Long,
) {
    override fun toString(): String =
        "CurrentWaterfallInstance(waterfallInstanceResolutionInfo=$waterfallInstance, startTime=$startTime)"
}
