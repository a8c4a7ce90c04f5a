/*
 * Stores the chosen network name, replacing any earlier one; readers of the name's flow then get
 * the new name.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.repository.SelectedNetworkRepository

class SaveSelectedNetwork(private val selectedNetworkRepository: SelectedNetworkRepository) {
    suspend fun execute(networkName: String) = selectedNetworkRepository.saveNetworkName(networkName)
}
