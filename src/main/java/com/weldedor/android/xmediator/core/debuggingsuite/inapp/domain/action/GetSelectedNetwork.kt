package com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.repository.SelectedNetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.service.NetworkStatusService
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.repository.DebuggingSuiteRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest

class GetSelectedNetwork(
    private val debuggingSuiteRepository: DebuggingSuiteRepository,
    val selectedNetworkRepository: SelectedNetworkRepository,
    val networkStatusService: NetworkStatusService,
) {
    /**
     * The network under test, or null when none is selected, the selected one did not initialize,
     * or the SDK is not initialized. A new initialization status restarts the check, so a
     * selection read while initializing is checked again once initialization ends.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun execute(): Flow<String?> = debuggingSuiteRepository.getInitializationStatus().transformLatest { status ->
        InitialStatusCollector(this, this@GetSelectedNetwork).emit(status)
    }
}
