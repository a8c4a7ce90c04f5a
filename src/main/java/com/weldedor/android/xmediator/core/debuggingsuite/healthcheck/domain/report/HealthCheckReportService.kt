package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.report

import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.gate.HealthCheckState

/**
 * Publishes a report of the state when it changed enough since the last one.
 */
internal interface HealthCheckReportService {
    fun autoPublishIfNeeded(state: HealthCheckState)
}
