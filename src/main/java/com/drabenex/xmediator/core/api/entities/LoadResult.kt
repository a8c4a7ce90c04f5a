package com.drabenex.xmediator.core.api.entities

/**
 * What a load went through: each instance's outcome in waterfall order, where the ad came from
 * (origin) and the adapter's extras.
 */
data class LoadResult(
    val lifecycleId: String,
    val waterfallId: String,
    val instanceResults: List<InstanceResult>,
    val origin: String,
    val extras: Map<String, Any>,
) {
    /**
     * The first Success in instanceResults, or null when no instance filled.
     */
    fun successResultOrNull(): InstanceResult.Success? =
        instanceResults.filterIsInstance<InstanceResult.Success>().firstOrNull()
}
