package com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.service

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * How each network's initialization ended in this process, as the initializer reports it.
 */
class NetworkStatusService {
    private val statuses = MutableStateFlow<List<NetworkStatus>>(emptyList())

    /**
     * Replaces the status of the network with the same name, or adds it at the end.
     */
    fun update(status: NetworkStatus) {
        statuses.update { current -> current.filterNot { it.name == status.name } + status }
    }

    suspend fun getNetworksStatus(): List<NetworkStatus> = statuses.value
}
