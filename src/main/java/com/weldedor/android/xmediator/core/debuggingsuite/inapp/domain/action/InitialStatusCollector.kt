/*
 * Turns SDK initialization statuses into selected network names or null, which it passes on to the
 * wrapped collector.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.InitializationStatus
import kotlinx.coroutines.flow.FlowCollector

internal class InitialStatusCollector(
    private val collector: FlowCollector<String?>,
    private val getSelectedNetwork: GetSelectedNetwork,
) : FlowCollector<InitializationStatus> {
    override suspend fun emit(value: InitializationStatus) {
        // A failed or uninitialized SDK yields null and skips the network lookup, while any other
        // status subscribes to the selected-name flow.
        if (value == InitializationStatus.SdkFailed || value == InitializationStatus.SdkNotInitialized) {
            collector.emit(null)
            return
        }
        val selectedNetworkRepository = getSelectedNetwork.selectedNetworkRepository
        // emit does not return until this flow completes, so later statuses wait.
        selectedNetworkRepository.readNetworkNameAsFlow().collect(SelectedNetworkCollector(getSelectedNetwork, collector))
    }
}
