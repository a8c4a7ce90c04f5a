/*
 * Keeps a CachedConfig in the settings DataStore as JSON under one string key. save copies it into
 * the private Stored record, with maxAge as plain milliseconds, and writes it with Gson; load
 * reads the stored value and rebuilds the CachedConfig, or returns null when nothing was saved.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.Gson
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlin.time.Duration.Companion.milliseconds

/** Keeps the ad-type configuration snapshot across launches, as one JSON string in the settings file. */
internal class PreferenceSnapshotStore(private val dataStore: SettingsDataStore) : SnapshotStore {

    private val gson = Gson()

    /**
     * firstOrNull takes only the current value of the data flow, so this is a one-time read and
     * later edits are not observed.
     */
    override suspend fun load(): CachedConfig? =
        dataStore.data.map { it[SNAPSHOT_KEY] }.firstOrNull()?.let { json ->
            val stored = gson.fromJson(json, Stored::class.java)
            CachedConfig(stored.configs, stored.timestampMillis, stored.maxAgeMillis.milliseconds)
        }

    override suspend fun save(config: CachedConfig) {
        // inWholeMilliseconds drops any sub-millisecond part of maxAge, so a reloaded snapshot may
        // be slightly shorter.
        val stored = Stored(config.configs, config.timestampMillis, config.maxAge.inWholeMilliseconds)
        dataStore.edit { it[SNAPSHOT_KEY] = gson.toJson(stored) }
    }

    private data class Stored(
        val configs: Map<String, AdTypeConfig>,
        val timestampMillis: Long,
        val maxAgeMillis: Long,
    )

    private companion object {
        val SNAPSHOT_KEY = stringPreferencesKey("x3m_config_snapshot")
    }
}
