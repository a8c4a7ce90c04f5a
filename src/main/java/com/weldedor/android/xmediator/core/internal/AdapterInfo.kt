package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

/**
 * What one load gave: the request and lifecycle ids, each waterfall instance's outcome in order,
 * where the ad came from, the network and instance that filled, the adapter's extras and where the
 * waterfall was asked for.
 */
data class AdapterInfo(
    @JvmField val requestId: String,
    @JvmField val lifecycle: AdLifecycle,
    @JvmField val adType: AdType,
    @JvmField val instanceResults: List<AdapterResult>,
    @JvmField val origin: LoadOrigin,
    @JvmField val extras: Map<String, Any>,
    @JvmField val network: String,
    @JvmField val instanceId: String,
    @JvmField val requestContext: RequestContext,
) {
    fun successResult(): AdapterResult.Success? =
        instanceResults.filterIsInstance<AdapterResult.Success>().firstOrNull()

    /**
     * A copy whose Success carries what the network reported for the impression; with no info
     * (or no eCPM in it) the outcomes stay as they are.
     */
    fun withImpressionInfo(impressionInfo: AdapterImpressionInfo?): AdapterInfo =
        if (impressionInfo == null) {
            this
        } else {
            copy(
                instanceResults = instanceResults.map {
                    if (it is AdapterResult.Success) LoadResults.applyImpressionInfo(it, impressionInfo) else it
                },
            )
        }

    /** The ad in a log line: its network, instance and request. */
    fun describe(): String = "{network: $network, instance: $instanceId, request: $requestId}"
}

/** One ad's life from load to close, under its id. */
data class AdLifecycle(@JvmField val id: String)

/** Where a loaded ad came from; value is what LoadResult.origin holds. */
enum class LoadOrigin(@JvmField val value: String) {
    WATERFALL("waterfall"),
}
