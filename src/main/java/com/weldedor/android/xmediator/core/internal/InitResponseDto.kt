package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/**
 * The backend's answer to the init request: the app's id (its CDN path), the session, the init
 * params, the networks and plugins to start, the per-ad-type configs and the remote config. A field
 * the JSON leaves out keeps its default.
 */
internal data class InitResponseDto(
    @SerializedName("app_id") val appId: String? = null,
    @SerializedName("session_id") val sessionId: String? = null,
    @SerializedName("init_params") val initParams: InitParams = InitParams(5_000L, 10_000L, 0L),
    @SerializedName("partners") val partners: List<InitPartner> = emptyList(),
    @SerializedName("configs") val configs: Map<String, AdTypeConfig> = emptyMap(),
    @SerializedName("remote_config") val remoteConfig: Map<String, Any> = emptyMap(),
    @SerializedName("plugins") val plugins: List<InitPartner> = emptyList(),
)
