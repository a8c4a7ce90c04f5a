/*
 * Severities, mapped by the view model to the screen's three sections.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository

enum class HealthCheckIssueSeverity {
    CRITICAL,
    WARNING,
    INFO,
}
