package com.drabenex.xmediator.core.api.entities

/**
 * The outcome of starting the mediation networks, handed to the mediation callback after init.
 */
sealed class MediationResult {
    object Success : MediationResult()
    data class Failure(val message: String) : MediationResult()
}
