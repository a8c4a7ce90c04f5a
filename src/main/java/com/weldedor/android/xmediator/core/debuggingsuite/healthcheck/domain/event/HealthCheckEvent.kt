package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event

import com.drabenex.xmediator.core.api.entities.UserProperties

/**
 * Something the app or the SDK did that the health check looks at.
 */
sealed interface HealthCheckEvent

/** Initialization ended on an error; the reason is the initializer's description of it. */
data class InitFailedEvent(val reason: String) : HealthCheckEvent

data class UserPropertiesChangedEvent(
    val sdkInterface: SdkInterface,
    val userProperties: UserProperties,
) : HealthCheckEvent
