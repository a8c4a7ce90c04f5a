/*
 * Derives the networks offered for in-app testing from the SDK's initialization status and the
 * per-network results held by NetworkStatusService.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.service.NetworkStatusService
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.InitializationStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.repository.DebuggingSuiteRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetTestableNetworks(
    private val debuggingSuiteRepository: DebuggingSuiteRepository,
    private val networkStatusService: NetworkStatusService,
) {
    /**
     * The names of the networks that initialized, once the SDK has initialized; no names before
     * that or when it failed.
     */
    fun execute(): Flow<List<String>> = debuggingSuiteRepository.getInitializationStatus().map { status ->
        if (status != InitializationStatus.Succeeded) {
            // Any status other than Succeeded yields an empty list.
            emptyList()
        } else {
            // Statuses are read once per status emission, so results that change later are not
            // seen until the status emits again. Order follows the service; for example, A
            // succeeded, B failed and C succeeded give [A, C].
            networkStatusService.getNetworksStatus()
                .filterIsInstance<NetworkStatus.Successful>()
                .map { it.name }
        }
    }
}
