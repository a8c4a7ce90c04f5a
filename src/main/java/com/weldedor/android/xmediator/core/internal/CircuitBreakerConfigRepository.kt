/*
 * The repository holds the current circuit breaker config and starts from
 * CircuitBreakerConfig.DEFAULT. A new value comes from a map through updateFromMap, or from
 * RemoteConfigSource through fetchConfig. Both paths end in applyConfig, which replaces the held
 * config and logs the chosen values.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.google.gson.Gson

internal class CircuitBreakerConfigRepository(
    private val remoteConfigSource: RemoteConfigSource,
) : CircuitBreakerConfigProvider {

    private val gson = Gson()

    @Volatile
    private var config: CircuitBreakerConfig = CircuitBreakerConfig.DEFAULT

    override fun get(): CircuitBreakerConfig = config

    override fun updateFromMap(map: Map<String, Any>) {
        applyConfig(parseConfig(map[CONFIG_KEY]))
    }

    fun parseConfig(value: Any?): CircuitBreakerConfig? {
        // A missing key yields null, and applyConfig then restores the default.
        if (value == null) return null
        return try {
            // The value is serialized back to JSON and parsed again, which turns a generic map
            // into a typed CircuitBreakerConfig.
            val json = gson.toJson(value)
            gson.fromJson(json, CircuitBreakerConfig::class.java)
        } catch (e: Exception) {
            XMediatorLogger.error(Category(TAG)) { "Global CB - Could not parse the $CONFIG_KEY config" }
            XMediatorLogger.debug(Category(TAG)) { "exception: ${e.message}" }
            null
        }
    }

    suspend fun fetchConfig() {
        val result = remoteConfigSource.getConfig(CONFIG_KEY, CircuitBreakerConfig::class.java)
        applyConfig(result)
    }

    fun applyConfig(newConfig: CircuitBreakerConfig?) {
        // A null or invalid input resets the config to the default instead of keeping the previous
        // value.
        val resolved = if (newConfig != null && newConfig.isValid()) newConfig else CircuitBreakerConfig.DEFAULT
        config = resolved
        XMediatorLogger.info(Category(TAG)) {
            "Global CB - Config resolved with errorCountThreshold: ${resolved.errorCountThreshold}, " +
                "errorCodes: ${resolved.errorCodes}, openCircuitTime: ${resolved.openCircuitTime}"
        }
    }

    companion object {
        private val TAG = "CIRCUIT-BREAKER"
        private const val CONFIG_KEY = "circuit_breaker"
    }
}
