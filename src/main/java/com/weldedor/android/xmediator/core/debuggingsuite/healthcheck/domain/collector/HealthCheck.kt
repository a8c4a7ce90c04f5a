/*
 * A single process-wide object collects health-check events. Each entry point appends its event to
 * the in-memory repository, may merge an issue into it, and then publishes. The state handed to
 * the report service is built from the repository's current issues and its initFailed flag, so the
 * repository must be updated before publish runs, as both entry points do. The report service's
 * clock is SystemClock.elapsedRealtime.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.collector

import android.os.SystemClock
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.HealthCheckEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.InitFailedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.SdkInterface
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.UserPropertiesChangedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.gate.HealthCheckState
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.report.DefaultHealthCheckReportService
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.report.HealthCheckReportService
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckEvidence
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueSeverity
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueState
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckRepository
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.infrastructure.repository.InMemoryHealthCheckRepository
import com.weldedor.android.xmediator.core.internal.ElapsedTimeProvider

/**
 * Takes the events the SDK reports, turns them into issues and publishes the report when the
 * issues changed. It works from the first call, before or without initialization.
 */
internal object HealthCheck {
    /**
     * The view model matches this id to choose the issue's title and detail.
     */
    const val DEPRECATED_USER_PROPERTIES = "deprecated_set_user_properties"

    /**
     * HealthCheckService reads the same repository, so the screen sees whatever this object
     * records.
     */
    val repository: HealthCheckRepository = InMemoryHealthCheckRepository()
    private val reportService: HealthCheckReportService = DefaultHealthCheckReportService(ElapsedTimeProvider { SystemClock.elapsedRealtime() })

    /** Setting user properties through the legacy XMediatorSdk is deprecated: a warning. */
    fun userPropertiesChanged(sdkInterface: SdkInterface, userProperties: UserProperties) {
        record(UserPropertiesChangedEvent(sdkInterface, userProperties))
        // Simplified is the enum's only value, so every call raises the warning.
        if (sdkInterface == SdkInterface.Simplified) {
            // updateIssues replaces an issue with the same id. Repeated calls therefore keep one
            // warning, whose evidence comes from the latest call.
            repository.updateIssues(
                listOf(
                    HealthCheckIssueState(
                        DEPRECATED_USER_PROPERTIES,
                        HealthCheckIssueSeverity.WARNING,
                        listOf(HealthCheckEvidence(mapOf("interface" to sdkInterface.name, "installDate" to "${userProperties.installDate}"))),
                    )
                )
            )
        }
        // This runs after the update, so the state being published already includes the warning.
        publish()
    }

    /** For the initializer, when initialization ends on an error. */
    fun initFailed(reason: String) {
        // No issue is merged here. publish reads the failure from repository.initFailed.
        record(InitFailedEvent(reason))
        publish()
    }

    private fun record(event: HealthCheckEvent) = repository.appendEvent(event)

    /**
     * HealthCheckState.of picks the state from the issues and the flag. Whether a report actually
     * goes out is decided by autoPublishIfNeeded.
     */
    private fun publish() =
        reportService.autoPublishIfNeeded(HealthCheckState.of(repository.getIssues(), repository.initFailed.value))
}
