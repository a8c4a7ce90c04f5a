package com.weldedor.android.xmediator.core.internal

import android.app.Application
import android.content.ComponentCallbacks2

/**
 * The memory hub. memorySamplingLoop asks it every samplingIntervalMillis whether ads are active
 * (the ad repository's cached ads) and, if so, to track a MEMORY_SAMPLE: an event to the backend with the process's
 * memory snapshot and the device, lifecycle, memory and WebView properties, in the detail that the
 * system's last memory-trim signal calls for (none yet: each source's default).
 */
internal class MemoryMonitor(
    application: Application,
    val adRegistry: MetricsRegistry,
    private val reporter: EventReporter,
    val samplingIntervalMillis: Long = 60_000,
) {
    private val memoryInfo = MemoryInfoProvider(application)
    private val properties: MemoryStatsSource = DelegatingInfoProvider().apply { initialize(application) }
    private val pressure = MemoryPressureListener(application) {}.apply { register() }

    fun track(event: String, extras: Map<String, Any>) {
        val level = trimLevel(pressure.lastTrimLevel)
        reporter.report(
            mapOf("event" to event, "snapshot" to memoryInfo.getMemorySnapshot()) +
                properties.collectProperties(level) + extras,
        )
    }

    /** The harder the system presses (the running and the background scales alike), the more detail. */
    @Suppress("DEPRECATION")
    private fun trimLevel(signal: Int): MemoryTrimLevel = when (signal) {
        -1 -> MemoryTrimLevel.UNSET
        ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL, ComponentCallbacks2.TRIM_MEMORY_COMPLETE -> MemoryTrimLevel.HIGH
        ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW, ComponentCallbacks2.TRIM_MEMORY_MODERATE -> MemoryTrimLevel.MEDIUM
        else -> MemoryTrimLevel.LOW
    }
}
