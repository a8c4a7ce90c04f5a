/*
 * Turns the service's assigned A/B tests into rows for the screen. abTests first waits for
 * initialization, then maps each reloads value to a fresh load. Force and reset bump that counter
 * after their write, which triggers the reload. shown keeps the last rows so that a rebuilt row
 * can copy its expanded flag.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.presentation

import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.AssignedABTest
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.action.ForceABTestGroup
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.action.GetABTests
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.action.ResetABTestGroup
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.action.GetInitializationStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.Icon
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.InitializationStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/**
 * abTests waits while initialization is pending, emits an empty list unless it succeeded, and
 * reloads the tests after every force or reset. A reloaded row keeps its expanded state.
 */
internal class ABTestViewModel(
    private val getInitializationStatus: GetInitializationStatus,
    private val getABTests: GetABTests,
    private val forceABTestGroup: ForceABTestGroup,
    private val resetABTestGroup: ResetABTestGroup,
) : ABTestContract {
    /**
     * A StateFlow drops equal values, so each bump must give a new number; the initial 0 triggers
     * the first load.
     */
    private val reloads = MutableStateFlow(0)
    private var shown: List<ABTestUI> = emptyList()

    override val abTests: Flow<List<ABTestUI>> = flow {
        // first returns the first status other than Pending, so the flow suspends until
        // initialization ends, whatever the outcome.
        val status = getInitializationStatus.execute().first { it != InitializationStatus.Pending }
        if (status != InitializationStatus.Succeeded) {
            emit(emptyList())
            return@flow
        }
        // Each load runs in the collector's coroutine. shown is set before the list is emitted.
        emitAll(reloads.map { getABTests.execute().map { it.toUI() }.also { shown = it } })
    }

    override suspend fun forceABTest(id: Int, group: ABGroupUI) {
        forceABTestGroup.execute(id, group.name)
        reloads.update { it + 1 }
    }

    override suspend fun resetABTest(id: Int) {
        resetABTestGroup.execute(id)
        reloads.update { it + 1 }
    }

    override fun onCleared() {}

    /**
     * A row is expanded only if a row with the same id was expanded in shown. isForced is true
     * just for the group named as forced, and mediators without an Icon are dropped.
     */
    private fun AssignedABTest.toUI() = ABTestUI(
        id = abTest.id,
        name = abTest.name,
        defaultUserGroup = defaultGroup,
        userGroup = forcedGroup ?: defaultGroup,
        expanded = shown.any { it.id == abTest.id && it.expanded },
        groups = abTest.groups.map { group ->
            ABGroupUI(
                name = group.name,
                percent = group.percent,
                isForced = group.name == forcedGroup,
                mediatorsImages = group.mediators.mapNotNull { Icon.of(it) },
            )
        },
    )
}
