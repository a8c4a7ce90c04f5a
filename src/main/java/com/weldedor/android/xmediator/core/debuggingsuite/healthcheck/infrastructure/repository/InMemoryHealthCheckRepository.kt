/*
 * Keeps health-check events, issues keyed by id and an init-failed flag in memory, each held in
 * its own MutableStateFlow. Events form a bounded list and issues a map merged by id; both are
 * replaced whole through compare-and-set retry loops, so concurrent writers never overwrite each
 * other's changes. Issues and the flag are exposed as read-only StateFlows for observers,
 * alongside plain snapshot getters. An InitFailedEvent latches the flag to true until clear resets
 * all three states.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.infrastructure.repository

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.HealthCheckEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.InitFailedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.report.healthCheck
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueState
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * In-memory implementation of [HealthCheckRepository] backed by Kotlin [StateFlow]s.
 *
 * The event log is capped at [eventCapacity]: once full, each [appendEvent] drops the oldest
 * entry before adding the new one.
 */
class InMemoryHealthCheckRepository(
    private val eventCapacity: Int = 500,
) : HealthCheckRepository {

    init {
        // A capacity of zero or less throws IllegalArgumentException here; without this check,
        // appendEvent's full branch would call first() on an empty list.
        require(eventCapacity > 0) { "Event capacity must be greater than zero" }
    }

    /**
     * Lists and maps are immutable and swapped whole, so a snapshot a caller already holds never
     * changes afterwards.
     */
    private val eventsState = MutableStateFlow<List<HealthCheckEvent>>(emptyList())
    private val issuesState = MutableStateFlow<Map<String, HealthCheckIssueState>>(emptyMap())
    private val initFailedState = MutableStateFlow(false)

    /**
     * Returns a snapshot, not a flow, so callers see only the events appended before the read.
     */
    override val events: List<HealthCheckEvent>
        get() = eventsState.value

    override val issues: StateFlow<Map<String, HealthCheckIssueState>>
        get() = issuesState.asStateFlow()

    override val initFailed: StateFlow<Boolean>
        get() = initFailedState.asStateFlow()

    override fun getIssues(): Map<String, HealthCheckIssueState> = issuesState.value

    override fun appendEvent(event: HealthCheckEvent) {
        // Builds the next list from one snapshot and retries if another thread changed it before
        // compareAndSet, so the drop message may be logged once per attempt. Example: capacity 3,
        // current [a, b, c], append d gives [b, c, d] and logs a as removed.
        do {
            val current = eventsState.value
            val next = if (current.size < eventCapacity) {
                current + event
            } else {
                XMediatorLogger.debug(Category.healthCheck) { "HealthCheck removed event because of max capacity: ${current.first()}" }
                current.drop(1) + event
            }
        } while (!eventsState.compareAndSet(current, next))

        // Only ever sets the flag to true; clear is the only place it goes back to false.
        if (event is InitFailedEvent) {
            initFailedState.value = true
        }
        // The size is read after the swap, so it can already include other threads' appends.
        XMediatorLogger.debug(Category.healthCheck) { "HealthCheck event appended (events: ${eventsState.value.size})" }
    }

    /**
     * Entries whose id appears in latest are replaced and all other ids are kept; within latest, a
     * later duplicate id wins. Example: current {A, B}, latest [B', C] gives {A, B', C}. Empty
     * input returns the current map without logging or emitting.
     */
    override fun updateIssues(latest: List<HealthCheckIssueState>): Map<String, HealthCheckIssueState> {
        if (latest.isEmpty()) return issuesState.value
        XMediatorLogger.debug(Category.healthCheck) { "Updating health check issues: ${latest.size}" }
        while (true) {
            val current = issuesState.value
            val merged = current.toMutableMap().apply {
                latest.forEach { this[it.id] = it }
            }
            if (issuesState.compareAndSet(current, merged)) {
                XMediatorLogger.info(Category.healthCheck) { "HealthCheck issues updated to: ${merged.size}" }
                return merged
            }
        }
    }

    /**
     * Each state is reset with its own write, so an observer may briefly see one cleared before
     * the others.
     */
    override fun clear() {
        eventsState.value = emptyList()
        issuesState.value = emptyMap()
        initFailedState.value = false
        XMediatorLogger.debug(Category.healthCheck) { "HealthCheck repository cleared" }
    }
}
