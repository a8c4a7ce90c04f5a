package com.weldedor.android.xmediator.core.debuggingsuite.loomit.main.presentation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The restart banner's state for the life of the process; null while no restart is needed.
 */
object RestartBannerStateStore {
    private val mutableState = MutableStateFlow<RestartBannerState?>(null)

    val state: StateFlow<RestartBannerState?> = mutableState.asStateFlow()

    fun setState(state: RestartBannerState) {
        mutableState.value = state
    }

    fun clear() {
        mutableState.value = null
    }
}
