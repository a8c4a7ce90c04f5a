package com.weldedor.android.xmediator.core.internal

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.reflect.TypeToken

/**
 * How an ad's viewability is measured (ViewabilityConfigService): after [startDelayMs], the ad must
 * stay above [threshold] for [durationMs], checked every [pollIntervalMs], giving up after
 * [timeoutMs] or [maxAttempts]. [forceMediationSdkImpression]: the impression is counted by the
 * mediation SDK rather than the network.
 */
data class Setting(
    @JvmField val startDelayMs: Long,
    @JvmField val durationMs: Long,
    @JvmField val threshold: Threshold,
    @JvmField val forceMediationSdkImpression: Boolean,
    @JvmField val pollIntervalMs: Long,
    @JvmField val timeoutMs: Long,
    @JvmField val maxAttempts: Int,
) {
    companion object {
        /** Half the ad in view for one second (the IAB display standard). */
        @JvmField
        val DEFAULT = Setting(0, 1000, Threshold.Percentage(50f), false, 200, 10_000, 3)

        /** A threshold is written `{"percentage": p}` or `{"points": n}`. */
        private val gson = GsonBuilder().registerTypeAdapter(
            Threshold::class.java,
            JsonDeserializer { json, _, _ ->
                val threshold = json.asJsonObject
                threshold["points"]?.let { Threshold.Points(it.asLong) } ?: Threshold.Percentage(threshold["percentage"].asFloat)
            },
        ).create()

        /** The settings by registry key in the remote config's viewability entry; none when it has none. */
        internal fun fromRemoteConfig(entry: Any?): Map<String, Setting> =
            if (entry == null) emptyMap() else gson.fromJson(gson.toJsonTree(entry), object : TypeToken<Map<String, Setting>>() {}.type)
    }
}
