package com.weldedor.android.xmediator.core.debuggingsuite.main.presentation

import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.ClearSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.GetSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain.action.GetAvailableTools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * A test runs while a network is selected for in-app testing; finishing it clears the selection
 * and then closes the menu. The main menu lists no tools, so getAvailableTools is not read.
 */
class MainMenuViewModel(
    getSelectedNetwork: GetSelectedNetwork,
    @Suppress("UNUSED_PARAMETER") getAvailableTools: GetAvailableTools,
    private val clearSelectedNetwork: ClearSelectedNetwork,
) : MainMenuContract {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val finished = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    override val state: Flow<MainMenuState> = getSelectedNetwork.execute().map { MainMenuState(isTestRunning = it != null) }
    override val finishEvents: Flow<Unit> = finished

    override fun onFinishTestClicked() {
        scope.launch {
            clearSelectedNetwork.execute()
            finished.emit(Unit)
        }
    }

    override fun onCleared() {
        scope.cancel()
    }
}
