package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository

/**
 * One issue the health check found, with what it saw: each evidence is a set of named values.
 */
data class HealthCheckIssueState(
    val id: String,
    val severity: HealthCheckIssueSeverity,
    val evidence: List<HealthCheckEvidence>,
)

data class HealthCheckEvidence(
    val info: Map<String, String>,
)
