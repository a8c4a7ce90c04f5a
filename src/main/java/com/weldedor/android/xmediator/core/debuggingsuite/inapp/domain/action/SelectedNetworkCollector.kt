/*
 * Passes on each selected network name only when a matching Successful network status exists, and
 * null otherwise.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import kotlinx.coroutines.flow.FlowCollector

internal class SelectedNetworkCollector(
    private val getSelectedNetwork: GetSelectedNetwork,
    private val collector: FlowCollector<String?>,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Statuses are read again for every emitted name.
        val networksStatus = getSelectedNetwork.networkStatusService.getNetworksStatus()
        val initialized =
            networksStatus
                .filterIsInstance<NetworkStatus.Successful>()
                .firstOrNull { it.name == value }
        // Null when no Successful status has a matching name, including when the status list is
        // empty.
        collector.emit(initialized?.name)
    }
}
