/*
 * Lets the A/B test screen observe test rows and force or reset a group by test id.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.presentation

import kotlinx.coroutines.flow.Flow

internal interface ABTestContract {
    val abTests: Flow<List<ABTestUI>>

    suspend fun forceABTest(id: Int, group: ABGroupUI)

    suspend fun resetABTest(id: Int)

    fun onCleared()
}
