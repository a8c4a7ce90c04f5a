/*
 * Looks up the available tools once, on a background dispatcher, and exposes them as a flow that
 * emits only after the lookup ends.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.testingtools.view

import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain.Tool
import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain.action.GetAvailableTools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * The tools are looked up once, off the main thread, since the lookup loads classes.
 */
class TestingToolsViewModel(getAvailableTools: GetAvailableTools) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Null means the lookup has not finished.
     */
    private val tools = MutableStateFlow<List<Tool>?>(null)

    /**
     * filterNotNull hides the null start, so collectors never see an empty placeholder.
     */
    val items: Flow<List<Tool>> = tools.filterNotNull()

    init {
        // Runs at construction, so the lookup starts before anyone collects.
        scope.launch { tools.value = getAvailableTools.execute() }
    }

    fun onCleared() {
        // Cancelling during the lookup leaves tools null, so items never emits.
        scope.cancel()
    }
}
