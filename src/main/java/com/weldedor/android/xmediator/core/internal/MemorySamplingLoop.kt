/*
 * Waits the monitor's sampling interval, then tracks a MEMORY_SAMPLE event only if the registry
 * snapshot counts at least one cached ad across all contexts; repeats until the scope is
 * cancelled.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal suspend fun CoroutineScope.memorySamplingLoop(monitor: MemoryMonitor) {
    while (isActive) {
        delay(monitor.samplingIntervalMillis.toDuration(DurationUnit.MILLISECONDS))

        val totalActiveAds = monitor.adRegistry.getSnapshot().byContext.values.sumOf { it.cacheCount }
        if (totalActiveAds > 0) {
            monitor.track("MEMORY_SAMPLE", emptyMap())
        }
    }
}
