/*
 * Serialisable form of one issue, with the JSON field names fixed by the annotations.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.report

import com.google.gson.annotations.SerializedName
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueState

internal data class HealthCheckIssueStateDTO(
    @SerializedName("id") val id: String,
    @SerializedName("severity") val severity: String,
    @SerializedName("evidence") val evidence: List<List<String>>,
) {
    /**
     * Severity becomes its lowercase enum name, so CRITICAL becomes critical. Each evidence entry
     * flattens into a list of "key: value" strings built from its info entries.
     */
    constructor(issue: HealthCheckIssueState) : this(
        id = issue.id,
        severity = issue.severity.name.lowercase(),
        evidence = issue.evidence.map { it.info.map { property -> "${property.key}: ${property.value}" } }
    )
}
