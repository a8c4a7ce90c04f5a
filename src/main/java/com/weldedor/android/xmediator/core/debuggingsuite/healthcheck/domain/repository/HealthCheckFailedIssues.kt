package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository

/**
 * The issues reported, whatever else was found, once initialization failed.
 */
object HealthCheckFailedIssues {
    const val INIT_FAILED = "sdk_init_failed"

    val ISSUES: Map<String, HealthCheckIssueState> = mapOf(
        INIT_FAILED to HealthCheckIssueState(INIT_FAILED, HealthCheckIssueSeverity.CRITICAL, emptyList()),
    )
}
