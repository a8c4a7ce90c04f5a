package com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Used when the suite's container is not initialized: an empty list, and nothing can be forced.
 */
internal class ABTestNotInitialized : ABTestContract {
    override val abTests: Flow<List<ABTestUI>> = flowOf(emptyList())

    override suspend fun forceABTest(id: Int, group: ABGroupUI) {}

    override suspend fun resetABTest(id: Int) {}

    override fun onCleared() {}
}
