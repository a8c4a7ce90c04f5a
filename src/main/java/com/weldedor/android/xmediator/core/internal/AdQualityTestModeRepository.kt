/*
 * Whether the user of the debugging suite forces the ad-quality test mode, as one boolean entry
 * in a preferences DataStore. The value takes effect at the next start of the app.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

class AdQualityTestModeRepository(
    private val dataStore: DataStore<Preferences>,
) {
    /**
     * A missing entry reads as false.
     */
    suspend fun isEnabledForUser(): Boolean =
        dataStore.data.map { preferences -> preferences[testModeKey] }.firstOrNull() ?: false

    suspend fun setEnabledForUser(enabled: Boolean) {
        dataStore.edit { preferences -> preferences[testModeKey] = enabled }
    }

    private companion object {
        val testModeKey = booleanPreferencesKey("ad_quality_test_mode_enabled_for_user")
    }
}
