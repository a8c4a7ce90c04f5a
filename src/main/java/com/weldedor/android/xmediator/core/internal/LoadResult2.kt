/*
 * Loaded carries the ready ad, its load info and how long the load took. Failed carries the
 * adapter error and its latency. Both expose the waterfall instance through the shared abstract
 * property, so a result's instance can be read without first checking which kind it is.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import kotlin.time.Duration

/**
 * How loading one waterfall instance ended.
 */
internal sealed class LoadResult2 {
    abstract val instance: WaterfallInstanceInfo

    /**
     * toInstanceResult builds a Success from the instance's configured bid with an empty
     * AdMapping, then hands it with the load info to LoadResults.applyLoadInfo.
     */
    data class Loaded(
        override val instance: WaterfallInstanceInfo,
        val latency: Duration,
        val loadable: Loadable,
        val loadInfo: AdapterLoadInfo,
    ) : LoadResult2() {
        /**
         * A Success at the configured eCPM, or at the one the network reported on load.
         */
        fun toInstanceResult(): AdapterResult.Success = LoadResults.applyLoadInfo(
            AdapterResult.Success(
                instance.information,
                latency,
                loadInfo.subNetwork,
                loadInfo.creativeId,
                instance.instance.bid,
                AdMapping(null, emptyMap()),
            ),
            loadInfo,
        )
    }

    data class Failed(
        override val instance: WaterfallInstanceInfo,
        val latency: Duration,
        val error: AdapterLoadError,
    ) : LoadResult2()
}
