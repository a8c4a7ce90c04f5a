package com.weldedor.android.xmediator.core.debuggingsuite.main.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf

/**
 * The main menu before the SDK's services exist: no test can run, so there is none to finish.
 */
class MainMenuNotInitialized : MainMenuContract {
    override val state: Flow<MainMenuState> = flowOf(MainMenuState(isTestRunning = false))
    override val finishEvents: Flow<Unit> = emptyFlow()

    override fun onFinishTestClicked() {}

    override fun onCleared() {}
}
