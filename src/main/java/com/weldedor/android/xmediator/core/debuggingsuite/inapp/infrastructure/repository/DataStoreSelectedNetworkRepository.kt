/*
 * Keeps the selected network name in a Preferences DataStore under one string key. Reading maps
 * each preferences snapshot to the name, and a missing key reads as an empty name, so a cleared
 * choice and one never saved look the same.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.infrastructure.repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.repository.SelectedNetworkRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class DataStoreSelectedNetworkRepository(
    private val dataStore: DataStore<Preferences>,
) : SelectedNetworkRepository {

    override fun readNetworkNameAsFlow(): Flow<String> =
        dataStore.data.map { preferences -> preferences[selectedNetworkKey].orEmpty() }

    override suspend fun saveNetworkName(name: String) {
        dataStore.edit { preferences -> preferences[selectedNetworkKey] = name }
    }

    override suspend fun clear() {
        dataStore.edit { preferences -> preferences.remove(selectedNetworkKey) }
    }

    private companion object {
        /**
         * Changing this key name would leave choices saved under the old key unread.
         */
        val selectedNetworkKey = stringPreferencesKey("debugging_suite_selected_network")
    }
}
