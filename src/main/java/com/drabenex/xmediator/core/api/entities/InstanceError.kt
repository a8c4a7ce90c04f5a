package com.drabenex.xmediator.core.api.entities

/**
 * Why one waterfall instance gave no ad.
 */
sealed class InstanceError {
    data class RequestFailed(val adapterCode: Int? = null, val errorName: String? = null) : InstanceError()

    data object Initialization : InstanceError()

    data object InvalidConfiguration : InstanceError()

    data object Unexpected : InstanceError()

    data object UnsupportedType : InstanceError()

    data class Blocked(val reason: String) : InstanceError()

    /**
     * The instance was not tried or not waited for, e.g. "previous_instance_loaded".
     */
    data class Skipped(val reason: String) : InstanceError()
}
