/*
 * Represents a health-check result as ready with a map of issues keyed by string, or as
 * init-failed with a fixed issue set.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.gate

import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckFailedIssues
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueState

internal sealed class HealthCheckState {
    abstract val issues: Map<String, HealthCheckIssueState>

    data class Ready(override val issues: Map<String, HealthCheckIssueState> = emptyMap()) : HealthCheckState()

    // When initialization failed, the fixed set of failed-analysis issues is reported.
    data object InitFailed : HealthCheckState() {
        override val issues: Map<String, HealthCheckIssueState> = HealthCheckFailedIssues.ISSUES
    }

    companion object {
        /**
         * The failure flag overrides the issues passed in: of(anyMap, true) returns InitFailed and
         * drops the map, while of(emptyMap(), false) returns Ready with no issues.
         */
        fun of(issues: Map<String, HealthCheckIssueState>, initFailed: Boolean): HealthCheckState =
            if (initFailed) InitFailed else Ready(issues)
    }
}
