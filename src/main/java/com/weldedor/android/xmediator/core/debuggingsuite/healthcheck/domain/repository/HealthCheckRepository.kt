package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository

import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.HealthCheckEvent
import kotlinx.coroutines.flow.StateFlow

/**
 * The events the health check saw, the issues it found (keyed by id) and whether initialization failed.
 */
interface HealthCheckRepository {
    val events: List<HealthCheckEvent>
    val issues: StateFlow<Map<String, HealthCheckIssueState>>
    val initFailed: StateFlow<Boolean>

    fun getIssues(): Map<String, HealthCheckIssueState>

    fun appendEvent(event: HealthCheckEvent)

    /** Replaces the issues with the same ids and keeps the others; returns the merged map. */
    fun updateIssues(latest: List<HealthCheckIssueState>): Map<String, HealthCheckIssueState>

    fun clear()
}
