package com.drabenex.xmediator.core.api.entities

/**
 * The outcome of starting one mediation network after init, handed to the mediation callback once per
 * network, under the network's name.
 */
sealed class MediationResult {
    data class Success(val network: String) : MediationResult()
    data class Failure(val network: String, val message: String) : MediationResult()
}
