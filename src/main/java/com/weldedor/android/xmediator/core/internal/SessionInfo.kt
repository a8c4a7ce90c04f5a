package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.UserProperties

/** The SDK's state for one request, as SdkStateBuilder gathers it. */
internal data class SessionInfo(
    val timestamp: SessionRequest,
    val timeoutBalancer: String,
    val hints: Set<String>,
    val flags: Set<String>,
    val settings: WaterfallBuilder,
    val time: InitParams?,
    val userProperties: UserProperties,
    val state: String?,
    val featureFlags: StoredMetrics,
    val enumIsEnabled: Map<String, Boolean>,
)
