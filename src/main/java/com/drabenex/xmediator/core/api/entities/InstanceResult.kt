package com.drabenex.xmediator.core.api.entities

import kotlin.time.Duration

/**
 * Outcome of one instance within a load.
 */
sealed class InstanceResult {
    abstract val instance: InstanceInformation

    /**
     * ecpm is this load's, not the configured one in instance, and displayName is the mapped name
     * of the network that filled.
     */
    @OptIn(ExperimentalStdlibApi::class)
    @JvmExposeBoxed
    data class Success(
        override val instance: InstanceInformation,
        val latency: Duration,
        val subNetwork: String?,
        val creativeId: String?,
        val ecpm: Float,
        val mappingId: String?,
        val displayName: String,
    ) : InstanceResult()

    @OptIn(ExperimentalStdlibApi::class)
    @JvmExposeBoxed
    data class Failure(
        override val instance: InstanceInformation,
        val latency: Duration,
        val error: InstanceError,
    ) : InstanceResult()

    data class Unused(
        override val instance: InstanceInformation,
    ) : InstanceResult()
}
