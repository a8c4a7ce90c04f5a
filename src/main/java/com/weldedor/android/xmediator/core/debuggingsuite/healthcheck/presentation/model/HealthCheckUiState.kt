/*
 * This is what the health-check screen draws. isEmpty looks only at the sections' issues, so a
 * failed-init state with issues is not empty.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model

data class HealthCheckUiState(
    val initFailed: Boolean,
    val criticalSection: IssueSection,
    val warningSection: IssueSection,
    val informativeSection: IssueSection,
) {
    /** True when no section has an issue. */
    val isEmpty: Boolean
        get() = !criticalSection.isVisible && !warningSection.isVisible && !informativeSection.isVisible
}
