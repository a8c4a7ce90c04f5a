package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InstanceError
import kotlin.time.Duration

/**
 * Outcome of an adapter within a load.
 */
sealed class AdapterResult {

    abstract val information: AdapterInformation

    data class Unused(
        override val information: AdapterInformation,
    ) : AdapterResult()

    /**
     * Unused carries no latency; only Success and Failure have one.
     */
    sealed class TimedResult : AdapterResult() {

        abstract val latency: Duration
    }

    /**
     * Successful load.
     */
    @OptIn(ExperimentalStdlibApi::class)
    @JvmExposeBoxed
    data class Success(
        override val information: AdapterInformation,
        override val latency: Duration,
        @JvmField val subNetwork: String?,
        @JvmField val creativeId: String?,
        @JvmField val ecpm: Float,
        @JvmField val mapping: AdMapping,
    ) : TimedResult() {

        /**
         * Resolves the display name: the key is the subNetwork (if usesSubNetwork and subNetwork
         * is non-null) or else the adapter name; the key's entry in the mapping is returned,
         * or the key itself when there is none.
         */
        fun getDisplayName(): String {
            // For example, with usesSubNetwork true and subNetwork "b", the key is "b". With a
            // null subNetwork, it falls back to the adapter name.
            val key = if (information.usesSubNetwork && subNetwork != null) subNetwork else information.name
            return mapping.displayNames[key] ?: key
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    @JvmExposeBoxed
    data class Failure(
        override val information: AdapterInformation,
        override val latency: Duration,
        val error: InstanceError,
        val responseLatency: Duration?,
    ) : TimedResult()
}
