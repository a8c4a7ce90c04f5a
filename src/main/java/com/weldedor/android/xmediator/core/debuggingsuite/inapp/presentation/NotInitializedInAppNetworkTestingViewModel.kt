package com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Used when the suite's container is not initialized: no networks, nothing selected.
 */
class NotInitializedInAppNetworkTestingViewModel : InAppNetworkTestingContract {
    override val networks: Flow<List<NetworkUI>> = flowOf(emptyList())
    override val selectedIndex: Flow<Int> = flowOf(-1)

    override fun onNetworkSelected(position: Int) {}

    override fun stopTest() {}
}
