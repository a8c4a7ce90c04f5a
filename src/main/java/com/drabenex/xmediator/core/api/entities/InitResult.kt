package com.drabenex.xmediator.core.api.entities

/**
 * The outcome of initialize, handed to the init callback.
 */
sealed class InitResult {
    object Success : InitResult()
    data class Failure(val message: String) : InitResult()
}
