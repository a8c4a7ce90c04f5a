package com.drabenex.xmediator.core.domain.mediation.errors

/**
 * Why an adapter could not show its ad.
 */
sealed class AdapterShowError {
    data class ShowFailed(val errorCode: Int? = null, val description: String? = null) : AdapterShowError()

    data class Blocked(val reason: String) : AdapterShowError()
}
