/*
 * Decides when a health-check report is written to the log, and writes it as JSON. Each call to
 * autoPublishIfNeeded compares the state's critical issue ids and its id-plus-severity keys with
 * those remembered from the last publish. A change in critical ids publishes at once. Any other
 * change publishes only once the cooldown since the last publish has passed. publish logs the
 * report under the report category, then records the sets and the time, so the instance keeps
 * mutable state between calls.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.report

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.google.gson.Gson
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.gate.HealthCheckState
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueSeverity
import com.weldedor.android.xmediator.core.internal.ElapsedTimeProvider

internal class DefaultHealthCheckReportService(
    private val timeProvider: ElapsedTimeProvider,
    private val cooldownMillis: Long = 5 * 60 * 1_000,
) : HealthCheckReportService {

    private var lastIssueIds: Set<String> = emptySet()
    private var lastIssueKeys: Set<String> = emptySet()
    /**
     * This stays null until the first publish, and the cooldown check reads null as an infinite
     * elapsed time. So on a first call with only non-critical issues, the ids match (both empty),
     * the keys differ and the cooldown never blocks, and the report is published.
     */
    private var lastPublishedAt: Long? = null

    override fun autoPublishIfNeeded(state: HealthCheckState) {
        val issueIds = state.issues.values.filter { it.severity == HealthCheckIssueSeverity.CRITICAL }.map { it.id }.toSet()
        // Issue id plus severity, so that a severity change of an existing issue is detected
        val issueKeys = state.issues.values.map { "${it.id}_${it.severity}" }.toSet()

        val now = timeProvider.getNowMillis()

        when {
            // Any gain or loss of a critical id publishes whatever the cooldown. For example,
            // going from {a} to no issues at all still publishes.
            issueIds != lastIssueIds -> {
                XMediatorLogger.debug(Category.healthCheck) { criticalChangeMessage() }
                publish(state, issueIds, issueKeys, now)
            }
            issueKeys == lastIssueKeys -> { return } // No changes in issue keys, do nothing
            (lastPublishedAt?.let { now - it } ?: Long.MAX_VALUE) < cooldownMillis -> { // cooldown active, do nothing
                XMediatorLogger.debug(Category.healthCheck) { cooldownActiveMessage() }
            }
            // This branch is reached when non-critical issues were cleared after the cooldown.
            // lastIssueKeys is not updated, so it repeats until the state changes again.
            state.issues.isEmpty() -> { // No issues reported and cooldown over, do nothing
                XMediatorLogger.debug(Category.healthCheck) { noIssuesMessage() }
            }
            else -> {
                XMediatorLogger.debug(Category.healthCheck) { cooldownChangedMessage() }
                publish(state, issueIds, issueKeys, now)
            }
        }
    }

    private fun publish(state: HealthCheckState, issueIds: Set<String>, issueKeys: Set<String>, publishedAt: Long) {
        val stateName = when (state) {
            is HealthCheckState.Ready -> "Ready"
            is HealthCheckState.InitFailed -> "InitFailed"
        }
        val report = HealthCheckReport(
            state = stateName,
            generatedAt = timeProvider.getNowMillis(),
            issues = state.issues.values.toList(),
        )
        XMediatorLogger.debug(Category.healthCheck) { publishingMessage(report) }
        XMediatorLogger.info(Category.healthCheckReport) { report.toJson() }

        lastIssueIds = issueIds
        lastIssueKeys = issueKeys
        lastPublishedAt = publishedAt
    }

    private fun HealthCheckReport.toJson(): String {
        val dto = HealthCheckReportDTO(
            gateState = state,
            generatedAt = generatedAt,
            issues = issues.sortedBy { it.id }.map { HealthCheckIssueStateDTO(it) },
        )
        return Gson().toJson(dto)
    }

    private companion object {
        fun criticalChangeMessage() = "HealthCheck report published due to critical change"
        fun cooldownChangedMessage() = "HealthCheck report published due to cooldown change"
        fun cooldownActiveMessage() = "HealthCheck report not published, cooldown active"
        fun noIssuesMessage() = "HealthCheck report not published, no issues to report"
        fun publishingMessage(report: HealthCheckReport) = "Publishing health check report with ${report.issues.size} issues"
    }
}
