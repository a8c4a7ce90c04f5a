/*
 * Builds the health-check screen's state and its share text from HealthCheckService.state. uiState
 * combines that state with the set of expanded section types, so a section click re-emits the same
 * issues with the new expansion. onShareClicked reads the current state once on a background scope
 * and emits the text on shareInfo. onCleared cancels that scope, after which no share is produced.
 * Both paths get titles from toSdkIssue.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation

import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.collector.HealthCheck
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.gate.HealthCheckState
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckFailedIssues
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueSeverity
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueState
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.service.HealthCheckService
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model.EvidenceItem
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model.HealthCheckUiState
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model.IssueSection
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model.SdkIssue
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model.SectionType
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.repository.DebuggingSuiteRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Sorts the issues into the three sections by severity; every section starts expanded.
 * A share sends the app key, the SDK version and every issue with its evidence.
 */
internal class HealthCheckViewModel(
    private val healthCheckService: HealthCheckService,
    private val debuggingSuiteRepository: DebuggingSuiteRepository,
) : HealthCheckContract {
    /**
     * SupervisorJob keeps one failed share coroutine from cancelling the scope for later shares.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * The set starts with every SectionType, so all sections start expanded.
     */
    private val expanded = MutableStateFlow(SectionType.entries.toSet())
    /**
     * The buffer of one lets emit return without waiting for a slow collector. With no collector
     * subscribed, the emitted text is dropped because there is no replay.
     */
    private val shares = MutableSharedFlow<Any>(extraBufferCapacity = 1)

    /**
     * Issues keep the map's order within a section. For example, a single WARNING issue fills the
     * warning section, while the other two sections are empty and hidden.
     */
    override val uiState: Flow<HealthCheckUiState> = combine(healthCheckService.state, expanded) { state, open ->
        fun section(type: SectionType, severity: HealthCheckIssueSeverity) =
            IssueSection(type, state.issues.values.filter { it.severity == severity }.map { it.toSdkIssue() }, type in open)
        HealthCheckUiState(
            initFailed = state is HealthCheckState.InitFailed,
            criticalSection = section(SectionType.CRITICAL, HealthCheckIssueSeverity.CRITICAL),
            warningSection = section(SectionType.WARNING, HealthCheckIssueSeverity.WARNING),
            informativeSection = section(SectionType.INFORMATIVE, HealthCheckIssueSeverity.INFO),
        )
    }
    override val shareInfo: Flow<Any> = shares

    override fun onShareClicked() {
        scope.launch {
            // first() takes the state once. Sorting by id fixes the order, so
            // "deprecated_set_user_properties" comes before "sdk_init_failed".
            val issues = healthCheckService.state.first().issues.values.sortedBy { it.id }
            shares.emit(
                buildString {
                    appendLine("App key: ${debuggingSuiteRepository.getAppKey()}")
                    appendLine("SDK version: ${debuggingSuiteRepository.getSdkVersion()}")
                    if (issues.isEmpty()) appendLine("No issues")
                    issues.forEach { issue ->
                        appendLine("[${issue.severity.name.lowercase()}] ${issue.id}: ${issue.toSdkIssue().title}")
                        issue.evidence.forEach { evidence -> evidence.info.forEach { (key, value) -> appendLine("  $key: $value") } }
                    }
                }
            )
        }
    }

    override fun onClicked(type: SectionType) {
        // A present type is removed, which collapses it; an absent type is added, which expands
        // it.
        expanded.update { if (type in it) it - type else it + type }
    }

    override fun onCleared() {
        // Once the scope is cancelled, later onShareClicked calls launch nothing.
        scope.cancel()
    }

    private fun HealthCheckIssueState.toSdkIssue(): SdkIssue {
        // Known ids get fixed texts. Any other id becomes the title, with an empty detail.
        val (title, detail) = when (id) {
            HealthCheckFailedIssues.INIT_FAILED ->
                "SDK initialization failed" to "The SDK could not initialize, so no ad can load. Check the app key and the logs of the initialization."
            HealthCheck.DEPRECATED_USER_PROPERTIES ->
                "Deprecated user properties call" to "XMediatorSdk.setUserProperties is deprecated. Use the granular operations on XMediatorAds.UserProperties instead."
            else -> id to ""
        }
        // No documentation links are attached, so the detail screen's links view is hidden for
        // these issues.
        return SdkIssue(title, detail, evidence.map { EvidenceItem(it.info) }, emptyList(), severity)
    }
}
