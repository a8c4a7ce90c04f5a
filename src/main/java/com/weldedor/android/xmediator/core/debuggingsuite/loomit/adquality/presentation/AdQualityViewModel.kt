/*
 * Backs the ad quality debugging screen. On construction, a coroutine either reports the feature
 * as disabled or loads the configuration. It stores the configuration and service in State and
 * publishes an Enabled UI with SDK and adapter versions, test mode status and any integration
 * tools. Toggling writes the user's test mode preference, sets the restart notice and rebuilds the
 * UI from State. Until the first load has filled State, toggles are ignored, and onCleared cancels
 * the scope along with any pending work.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.adquality.presentation

import com.drabenex.xmediator.core.domain.adquality.domain.service.AdQualityService
import com.drabenex.xmediator.core.domain.adquality.infrastructure.service.EmptyAdQualityService
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.repository.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.internal.AdQualityConfiguration
import com.weldedor.android.xmediator.core.internal.AdQualityTestModeRepository
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.text.substringAfterLast

class AdQualityViewModel(
    private val adQualityService: AdQualityService,
    private val debuggingSuiteRepository: DebuggingSuiteRepository,
    private val adQualityTestModeRepository: AdQualityTestModeRepository,
    private val scope: CoroutineScope = CoroutineScope(CoroutineDispatchers().default.value),
) : AdQualityContract {

    /**
     * Stays NotInitialized until the init coroutine has finished loading.
     */
    private val _adQualityUI = MutableStateFlow<AdQualityUI>(AdQualityUI.NotInitialized)
    /**
     * Mutable and shared by the init coroutine and toggle coroutines on the same scope.
     */
    private val state = State()
    /** Lets one toggle read and write the preference at a time, so quick taps each flip it. */
    private val toggleMutex = Mutex()

    override val adQualityUI: Flow<AdQualityUI> = _adQualityUI

    init {
        scope.launch {
            _adQualityUI.value = createInitialState()
        }
    }

    override fun onCleared() {
        scope.cancel()
    }

    override fun toggleTestModeOverride() {
        // Taps before the configuration loads are dropped. Taps are also dropped when the
        // configuration itself forces test mode, since the user preference would have no effect
        // then.
        val configuration = state.configuration ?: return
        if (configuration.isTestModeOverridden()) return

        scope.launch {
            toggleMutex.withLock {
                // Reads the stored preference rather than State, so two quick taps turn it on and
                // then off again.
                val nextValue = !adQualityTestModeRepository.isEnabledForUser()
                adQualityTestModeRepository.setEnabledForUser(nextValue)
                // isTestModeEnabledForCurrentSession is left unchanged on purpose, so the tools
                // and notice keep reflecting startup until the app restarts.
                state.showRestartNotice = true
                _adQualityUI.value = buildUi()
            }
        }
    }

    private suspend fun createInitialState(): AdQualityUI =
        if (!XMediatorToggles.isAdQualityEnabled || adQualityService is EmptyAdQualityService) {
            AdQualityUI.Disabled
        } else {
            // Takes only the first emission. A null configuration leaves State empty, so later
            // toggles do nothing.
            val configuration = debuggingSuiteRepository.getAdQualityConfiguration().first()
                ?: return AdQualityUI.Disabled

            state.configuration = configuration
            state.service = adQualityService
            // Snapshot taken once per session: it is true if the configuration forces test mode or
            // the stored user preference is on.
            state.isTestModeEnabledForCurrentSession = configuration.isTestModeOverridden() || adQualityTestModeRepository.isEnabledForUser()
            state.showRestartNotice = false

            buildUi()
        }

    private suspend fun buildUi(): AdQualityUI {
        val configuration = state.configuration ?: return AdQualityUI.Disabled
        val service = state.service ?: return AdQualityUI.Disabled
        val className = configuration.className
        // For example, "com.example.Foo" becomes "Foo". A name with no dot is kept whole.
        val shortClassName = className.substringAfterLast('.')
        val sdkVersion = service.getSdkVersion()
        val adapterVersion = service.getAdapterVersion()

        val testMode = createTestModeUi(configuration)

        return AdQualityUI.Enabled(
            className = shortClassName,
            sdkVersion = sdkVersion,
            adapterVersion = adapterVersion,
            testMode = testMode,
            integrationTools = buildIntegrationTools(className),
            noticeMessage = if (className.contains("AppHarbr", ignoreCase = true) && !state.isTestModeEnabledForCurrentSession) {
                "AppHarbr integration tools require test mode enabled."
            } else {
                null
            },
        )
    }

    private suspend fun createTestModeUi(configuration: AdQualityConfiguration): AdQualityTestModeUI =
        if (configuration.isTestModeOverridden()) {
            AdQualityTestModeUI(
                status = "Enabled by configuration",
                actionTitle = null,
                actionMessage = null,
            )
        } else {
            // Read fresh on every build, so the status follows the latest toggle even before
            // restart.
            val isEnabled = adQualityTestModeRepository.isEnabledForUser()
            AdQualityTestModeUI(
                status = when {
                    // Example: the preference was off and the user taps once. isEnabled is now
                    // true and the notice is set, so the status reads "Will be enabled after
                    // restart" and the action reads "Stop forcing".
                    state.showRestartNotice && isEnabled -> "Will be enabled after restart"
                    state.showRestartNotice && !isEnabled -> "Will be disabled after restart"
                    isEnabled -> "Enabled by override"
                    else -> "Disabled"
                },
                actionTitle = if (isEnabled) "Stop forcing" else "Force test mode",
                actionMessage = if (state.showRestartNotice) "Restart the app for this change to take effect." else null,
            )
        }

    private fun buildIntegrationTools(className: String): List<IntegrationTool> {
        // Both conditions must hold: the class name contains "AppHarbr" in any case, and test mode
        // was on when the session started.
        if (!className.contains("AppHarbr", ignoreCase = true) || !state.isTestModeEnabledForCurrentSession) {
            return emptyList()
        }

        return listOf(
            IntegrationTool("AdMob Dashboard") { openDashboard("admob") },
            IntegrationTool("GAM Dashboard") { openDashboard("gam") },
            IntegrationTool("LevelPlay Dashboard") { openDashboard("levelplay") },
            IntegrationTool("MAX Dashboard") { openDashboard("max") },
        )
    }

    private fun AdQualityConfiguration.isTestModeOverridden(): Boolean {
        // Only a String value equal to "true", ignoring case, counts. A missing key or a
        // non-String value gives false.
        return (config["test"] as? String)?.equals("true", ignoreCase = true) == true
    }

    /**
     * Filled by createInitialState and read by buildUi. All fields start empty or false.
     */
    data class State(
        var configuration: AdQualityConfiguration? = null,
        var service: AdQualityService? = null,
        var isTestModeEnabledForCurrentSession: Boolean = false,
        var showRestartNotice: Boolean = false,
    )

    private companion object {
        /**
         * Calls the tools helper by reflection, so this module needs no compile-time dependency on
         * it.
         */
        private fun openDashboard(integrationName: String) {
            try {
                val appHarbrUtilsClass = Class.forName("com.weldedor.xmediator.tools.appharbr.utils.AppHarbrUtilsKt")
                val method = appHarbrUtilsClass.getMethod("openIntegrationDashboard", String::class.java)
                // A null receiver is passed because the method is looked up as a static top-level
                // function.
                method.invoke(null, integrationName)
            } catch (e: Exception) {
                // Ignored when the AppHarbr tools are not available.
            }
        }
    }
}
