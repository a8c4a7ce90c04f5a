package com.drabenex.xmediator.core.domain.mediation.errors

import com.drabenex.xmediator.core.api.entities.InstanceError

/**
 * Why an adapter could not be created, initialized or loaded.
 */
sealed class AdapterLoadError {
    open val message: String?
        get() = null

    /**
     * The network answered the request with an error; errorName is a key such as
     * "ALREADY_LOADED".
     */
    data class RequestFailed(
        val errorCode: Int? = null,
        val errorName: String? = null,
        override val message: String? = null,
    ) : AdapterLoadError()

    data object Initialization : AdapterLoadError()

    data object InvalidConfiguration : AdapterLoadError()

    data object Unexpected : AdapterLoadError()

    data object UnsupportedType : AdapterLoadError()

    data class Blocked(val reason: String) : AdapterLoadError()
}

fun AdapterLoadError.toInstanceError(): InstanceError = when (this) {
    is AdapterLoadError.RequestFailed -> InstanceError.RequestFailed(errorCode, errorName)
    AdapterLoadError.Initialization -> InstanceError.Initialization
    AdapterLoadError.InvalidConfiguration -> InstanceError.InvalidConfiguration
    AdapterLoadError.Unexpected -> InstanceError.Unexpected
    AdapterLoadError.UnsupportedType -> InstanceError.UnsupportedType
    is AdapterLoadError.Blocked -> InstanceError.Blocked(reason)
}
