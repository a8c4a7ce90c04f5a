package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.service

import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.gate.HealthCheckState
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * The health check's state as the screen reads it: the issues found, or the failed-init set.
 */
internal class HealthCheckService(private val repository: HealthCheckRepository) {
    val state: Flow<HealthCheckState> = combine(repository.issues, repository.initFailed) { issues, initFailed ->
        HealthCheckState.of(issues, initFailed)
    }
}
