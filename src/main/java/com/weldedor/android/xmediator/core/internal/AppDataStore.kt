package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow

/** The settings DataStore, its preferences also read as preferencesFlow. */
internal class AppDataStore(private val dataStore: SettingsDataStore) : SettingsDataStore by dataStore {
    val preferencesFlow: Flow<Preferences> get() = dataStore.data
}
