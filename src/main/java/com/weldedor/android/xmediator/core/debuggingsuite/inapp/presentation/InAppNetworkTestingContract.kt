package com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation

import kotlinx.coroutines.flow.Flow

interface InAppNetworkTestingContract {
    val networks: Flow<List<NetworkUI>>

    /**
     * The position in networks of the network under test, or -1 when none is.
     */
    val selectedIndex: Flow<Int>

    fun onNetworkSelected(position: Int)

    fun stopTest()
}
