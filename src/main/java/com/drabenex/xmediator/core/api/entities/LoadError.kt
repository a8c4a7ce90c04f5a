package com.drabenex.xmediator.core.api.entities

/**
 * Why a load failed. Listeners switch over these with exhaustive whens, so a new subclass needs a
 * branch in each of them.
 */
sealed class LoadError {
    object AppDisabled : LoadError()
    object PlacementDisabled : LoadError()
    object AlreadyUsed : LoadError()
    object NoFill : LoadError()
    data class RequestFailed(val code: Int, val message: String?) : LoadError()
}
