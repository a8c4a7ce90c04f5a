/*
 * Models the health-check gate as pending, disabled, or enabled with three independent boolean
 * flags carried in the enabled state.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.gate

internal sealed interface HealthCheckGateState {
    data object Pending : HealthCheckGateState
    data class Enabled(val analysisEnabled: Boolean, val debuggingSuiteEnabled: Boolean, val autoBadgeEnabled: Boolean) : HealthCheckGateState
    data object Disabled : HealthCheckGateState
}
