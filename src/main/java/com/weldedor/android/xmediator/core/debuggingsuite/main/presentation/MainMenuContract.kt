package com.weldedor.android.xmediator.core.debuggingsuite.main.presentation

import kotlinx.coroutines.flow.Flow

/**
 * The main menu: whether an in-app network test runs, and a signal to close the menu once the
 * test is finished.
 */
interface MainMenuContract {
    val state: Flow<MainMenuState>
    val finishEvents: Flow<Unit>

    fun onFinishTestClicked()

    fun onCleared()
}

data class MainMenuState(
    val isTestRunning: Boolean,
)
