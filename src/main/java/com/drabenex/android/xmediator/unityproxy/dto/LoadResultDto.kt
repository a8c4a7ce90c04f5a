package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.LoadResult

/**
 * A load result handed to Unity, with each instance's outcome in waterfall order. The extras are
 * handed over beside it where the listener takes them.
 */
data class LoadResultDto(
    @JvmField val lifecycleId: String,
    @JvmField val waterfallId: String,
    @JvmField val instanceResults: Array<InstanceResultDto>,
    @JvmField val origin: String,
) {
    companion object {
        fun from(loadResult: LoadResult): LoadResultDto = LoadResultDto(
            lifecycleId = loadResult.lifecycleId,
            waterfallId = loadResult.waterfallId,
            instanceResults = loadResult.toInstancesDtoArray(),
            origin = loadResult.origin,
        )
    }
}
