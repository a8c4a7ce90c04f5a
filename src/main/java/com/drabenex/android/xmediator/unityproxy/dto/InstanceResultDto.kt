package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.InstanceResult
import com.drabenex.xmediator.core.api.entities.LoadResult

/**
 * One instance's outcome handed to Unity. result is "Success", "Failure" or "Unused". ecpm,
 * subNetwork and creativeId are the load's and set only on success; latencyInMillis is null when
 * the instance was unused; error describes the instance error of a failure, e.g.
 * "RequestFailed(adapterCode=3, errorName=X)".
 */
data class InstanceResultDto(
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val network: String,
    @JvmField val result: String,
    @JvmField val ecpm: Float?,
    @JvmField val latencyInMillis: Long?,
    @JvmField val subNetwork: String?,
    @JvmField val creativeId: String?,
    @JvmField val error: String?,
)

private fun InstanceResult.toInstanceResultDto(): InstanceResultDto = when (this) {
    is InstanceResult.Success -> InstanceResultDto(
        instance.id, instance.name, instance.network, "Success",
        ecpm, latency.inWholeMilliseconds, subNetwork, creativeId, null,
    )
    is InstanceResult.Failure -> InstanceResultDto(
        instance.id, instance.name, instance.network, "Failure",
        null, latency.inWholeMilliseconds, null, null, error.toString(),
    )
    is InstanceResult.Unused -> InstanceResultDto(
        instance.id, instance.name, instance.network, "Unused", null, null, null, null, null,
    )
}

/**
 * Every instance of the load, in waterfall order.
 */
fun LoadResult.toInstancesDtoArray(): Array<InstanceResultDto> =
    instanceResults.map { it.toInstanceResultDto() }.toTypedArray()
