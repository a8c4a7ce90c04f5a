/*
 * Combines the testable network names with the selected name, then maps that pair both into row
 * items and into the selected position. onNetworkSelected turns a tapped position back into a name
 * using the names that networks last emitted, then saves it on scope. stopTest clears the
 * selection on that scope too.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation

import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.ClearSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.GetSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.GetTestableNetworks
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.SaveSelectedNetwork
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The flows run in the collector's scope; scope only runs the short saves, so the screen needs no
 * onCleared. A position refers to the list last emitted by networks.
 */
class InAppNetworkTestingViewModel(
    getTestableNetworks: GetTestableNetworks,
    getSelectedNetwork: GetSelectedNetwork,
    private val saveSelectedNetwork: SaveSelectedNetwork,
    private val clearSelectedNetwork: ClearSelectedNetwork,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default),
) : InAppNetworkTestingContract {

    /**
     * Set by networks and read on the tapping thread. It stays empty until networks first emits,
     * so earlier taps save nothing.
     */
    @Volatile
    private var shownNames: List<String> = emptyList()

    private val namesAndSelection: Flow<Pair<List<String>, String?>> =
        combine(getTestableNetworks.execute(), getSelectedNetwork.execute()) { names, selected -> names to selected }

    override val networks: Flow<List<NetworkUI>> = namesAndSelection.map { (names, selected) ->
        shownNames = names
        names.map { NetworkUI(name = it, isSelected = it == selected) }
    }

    /**
     * indexOf gives -1 when nothing is selected or the selected name is no longer testable; for
     * example, names [A, B] with selected C give -1.
     */
    override val selectedIndex: Flow<Int> = namesAndSelection.map { (names, selected) -> names.indexOf(selected) }

    override fun onNetworkSelected(position: Int) {
        // An out-of-range position, or any tap before networks has emitted, returns without
        // saving.
        val name = shownNames.getOrNull(position) ?: return
        scope.launch { saveSelectedNetwork.execute(name) }
    }

    override fun stopTest() {
        scope.launch { clearSelectedNetwork.execute() }
    }
}
