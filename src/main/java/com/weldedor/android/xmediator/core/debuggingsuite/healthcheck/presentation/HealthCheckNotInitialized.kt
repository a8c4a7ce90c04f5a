/*
 * Emits a single state in which all three sections are empty and collapsed, so initFailed is false
 * and isEmpty is true. The share flow completes without a value, and the click, share and clear
 * calls do nothing. This lets the screen use this class the same way it uses the view model.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation

import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model.HealthCheckUiState
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model.IssueSection
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model.SectionType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf

/**
 * Before the SDK's services exist there is nothing checked yet: the empty state, nothing to share.
 */
class HealthCheckNotInitialized : HealthCheckContract {
    /**
     * flowOf emits this one state and completes, so the screen never sees a change from here.
     */
    override val uiState: Flow<HealthCheckUiState> = flowOf(
        HealthCheckUiState(
            initFailed = false,
            criticalSection = IssueSection(SectionType.CRITICAL, emptyList(), expanded = false),
            warningSection = IssueSection(SectionType.WARNING, emptyList(), expanded = false),
            informativeSection = IssueSection(SectionType.INFORMATIVE, emptyList(), expanded = false),
        )
    )
    /**
     * Collectors complete at once and never receive anything to share.
     */
    override val shareInfo: Flow<Any> = emptyFlow()

    override fun onShareClicked() {}

    override fun onClicked(type: SectionType) {}

    override fun onCleared() {}
}
