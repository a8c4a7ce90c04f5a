package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/**
 * One ad type's remote configuration, or one placement's waterfall, as the backend's init answer
 * ("configs"), the CDN fallback file and the waterfall endpoint send it; ConfigCache.toLoadConfig
 * turns it into a LoadConfig. networks lists the ad networks by id, mediation the waterfall
 * instances in order (InstanceConfig). Every field has a default, so Gson keeps it where the JSON leaves it out.
 */
internal data class AdTypeConfig(
    val type: String = "",
    val typeId: String = "",
    val source: String? = null,
    val timeoutMs: Long? = null,
    val refreshMs: Long? = null,
    val delayMs: Long? = null,
    @SerializedName("preload") val isPreload: Boolean? = null,
    val frequencyCap: FrequencyCap? = null,
    val params: Map<String, Any> = emptyMap(),
    val payload: String? = null,
    val placement: Placement? = null,
    val networks: List<AdapterConfig> = emptyList(),
    val mediation: List<InstanceConfig> = emptyList(),
) {
    data class Placement(val targeting: Targeting? = null, val name: String? = null)
}
