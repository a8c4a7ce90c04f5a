/*
 * Exposes the ad-quality panel state and a toggle for the test-mode override.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.adquality.presentation

import kotlinx.coroutines.flow.Flow

interface AdQualityContract {
    val adQualityUI: Flow<AdQualityUI>

    fun onCleared()

    fun toggleTestModeOverride()
}
