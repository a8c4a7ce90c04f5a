package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation

import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model.HealthCheckUiState
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model.SectionType
import kotlinx.coroutines.flow.Flow

interface HealthCheckContract {
    val uiState: Flow<HealthCheckUiState>

    /** Each value is shared as text. */
    val shareInfo: Flow<Any>

    fun onShareClicked()

    /** Expands a collapsed section or collapses an expanded one. */
    fun onClicked(type: SectionType)

    fun onCleared()
}
