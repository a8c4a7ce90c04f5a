/*
 * Keeps the A/B tests, the default groups and the forced groups as three JSON strings in a
 * preferences DataStore, so a forced group outlives the restart that applies it.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.infrastructure

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.ABTestRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.ABTest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * Each read takes one snapshot of the DataStore. Each write goes through edit, so edits are
 * applied one after another.
 */
class DataStoreABTestRepository(
    private val dataStore: DataStore<Preferences>,
) : ABTestRepository {
    private val gson = Gson()

    /**
     * A key that was never written yields an empty list rather than null.
     */
    override suspend fun list(): List<ABTest> =
        read(abTestsKey)?.let { gson.fromJson<List<ABTest>>(it, abTestListType) }.orEmpty()

    override suspend fun getDefaultGroups(): Map<String, String> = readGroups(defaultGroupsKey)

    /**
     * Blocks the calling thread for the read.
     */
    override fun getForcedGroups(): Map<String, String>? =
        runBlocking { readGroups(forcedGroupsKey) }.takeIf { it.isNotEmpty() }

    /**
     * Overwrites the whole stored list with the given one.
     */
    override suspend fun save(abTests: List<ABTest>) {
        dataStore.edit { preferences -> preferences[abTestsKey] = gson.toJson(abTests) }
    }

    /**
     * Called by whoever receives the user's assignments from the backend.
     */
    suspend fun saveDefaultGroups(groups: Map<String, String>) {
        dataStore.edit { preferences -> preferences[defaultGroupsKey] = gson.toJson(groups) }
    }

    /**
     * Adds or replaces the entry under the id as text. For example, id 3 with group "B" stores "3"
     * -> "B" and leaves other tests' forced groups as they were.
     */
    override suspend fun saveForceGroup(abTestId: Int, group: String) {
        editGroups(forcedGroupsKey) { it + (abTestId.toString() to group) }
    }

    /**
     * Removing an id that has no entry rewrites the same map unchanged.
     */
    override suspend fun removeForcedGroup(abTestId: Int) {
        editGroups(forcedGroupsKey) { it - abTestId.toString() }
    }

    /**
     * first() takes the current preferences and stops collecting, so each call reads once.
     */
    private suspend fun read(key: Preferences.Key<String>): String? = dataStore.data.first()[key]

    private suspend fun readGroups(key: Preferences.Key<String>): Map<String, String> =
        read(key)?.let { gson.fromJson<Map<String, String>>(it, groupsType) }.orEmpty()

    /**
     * Reads and writes inside one edit, so the change applies to the latest stored map and no
     * concurrent edit is lost in between.
     */
    private suspend fun editGroups(key: Preferences.Key<String>, change: (Map<String, String>) -> Map<String, String>) {
        dataStore.edit { preferences ->
            val groups = preferences[key]?.let { gson.fromJson<Map<String, String>>(it, groupsType) }.orEmpty()
            preferences[key] = gson.toJson(change(groups))
        }
    }

    private companion object {
        val abTestsKey = stringPreferencesKey("debugging_suite_ab_tests")
        val defaultGroupsKey = stringPreferencesKey("debugging_suite_ab_default_groups")
        val forcedGroupsKey = stringPreferencesKey("debugging_suite_ab_forced_groups")
        /**
         * TypeToken keeps the generic element types that Gson needs, which a plain class literal
         * would erase.
         */
        val abTestListType = object : TypeToken<List<ABTest>>() {}.type
        val groupsType = object : TypeToken<Map<String, String>>() {}.type
    }
}
