package com.weldedor.android.xmediator.core.internal

import android.app.Application

/**
 * The device, lifecycle, memory, WebView and extra properties as one source: each collect asks
 * every source for the level and joins their maps; initialize and close reach them all.
 */
class BaseInfoProvider : MemoryStatsSource {
    private val sources = listOf(DeviceInfoProvider(), LifecycleInfoProvider(), MemoryStatsProvider(), WebViewInfoProvider(), ExtrasHolder())

    override fun collectProperties(memoryTrimLevel: MemoryTrimLevel): Map<String, Any> =
        sources.fold(emptyMap()) { properties, source -> properties + source.collectProperties(memoryTrimLevel) }

    override fun initialize(application: Application) = sources.forEach { it.initialize(application) }

    override fun close() = sources.forEach { it.close() }
}
