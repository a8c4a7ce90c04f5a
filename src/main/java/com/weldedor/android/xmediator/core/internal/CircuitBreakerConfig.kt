package com.weldedor.android.xmediator.core.internal

/**
 * The circuit breaker's settings (remote config key "circuit_breaker"): after errorCountThreshold
 * failures of one endpoint, requests to it fail at once for openCircuitTime milliseconds. HTTP answers
 * with one of errorCodes count as failures. A field absent from the JSON keeps its default.
 */
internal data class CircuitBreakerConfig(
    val errorCountThreshold: Int = 5,
    val errorCodes: List<Int> = listOf(500, 502, 503),
    val openCircuitTime: Long = 60_000L,
) {
    fun isValid(): Boolean = errorCountThreshold > 0 && openCircuitTime > 0

    companion object {
        val DEFAULT = CircuitBreakerConfig()
    }
}
