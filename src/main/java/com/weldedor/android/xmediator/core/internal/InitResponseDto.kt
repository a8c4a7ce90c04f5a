package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.ABTest

/**
 * The backend's answer to the init request: the app's id (its CDN path), the session, the init
 * params, the networks and plugins to start, the per-ad-type configs, the remote config and the
 * app's A/B tests with the group the backend put the user in for each, keyed by the test id as
 * text (both shown by the debugging suite). A field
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
    @SerializedName("ab_tests") val abTests: List<ABTest> = emptyList(),
    @SerializedName("ab_groups") val abGroups: Map<String, String> = emptyMap(),
)
