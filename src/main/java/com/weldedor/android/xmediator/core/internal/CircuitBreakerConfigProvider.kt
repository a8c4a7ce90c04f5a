package com.weldedor.android.xmediator.core.internal

internal interface CircuitBreakerConfigProvider {
    fun get(): CircuitBreakerConfig

    /** Takes the config from the whole remote config map. */
    fun updateFromMap(map: Map<String, Any>)
}
