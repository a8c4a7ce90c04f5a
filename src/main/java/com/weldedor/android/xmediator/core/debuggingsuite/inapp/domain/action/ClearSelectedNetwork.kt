/*
 * Removes the stored choice; readers then see an empty name, meaning none is selected.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.repository.SelectedNetworkRepository

class ClearSelectedNetwork(private val selectedNetworkRepository: SelectedNetworkRepository) {
    suspend fun execute() = selectedNetworkRepository.clear()
}
