/*
 * Stores whether this device is flagged as a test device, as one boolean entry in the settings
 * DataStore.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

class TestDeviceRepository(
    private val dataStore: SettingsDataStore
) : TestDeviceStore {
    override suspend fun setTestDevice(state: TestDeviceState) {
        dataStore.edit { prefs ->
            prefs[isTestDeviceKey] = state.isTestDevice
        }
    }

    /**
     * Reads the first snapshot, and treats a missing entry or an empty flow as false.
     */
    override suspend fun isTestDevice(): Boolean {
        return dataStore.data
            .map { prefs -> prefs[isTestDeviceKey] }
            .firstOrNull() ?: false
    }

    companion object {
        private val isTestDeviceKey = booleanPreferencesKey("is_test_device")
    }
}
