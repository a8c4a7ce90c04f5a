/*
 * getId returns a stable ID. It checks a cache shared across instances first, then the data store,
 * and only then generates a random UUID and stores it. reset deletes the stored value and clears
 * the cache, so the next getId creates a fresh ID.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit
import java.util.UUID
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Persists the xIFA ID in the data store under the `xifa` key.
 */
internal class XifaIdProvider(
    private val dataStore: AppDataStore,
) : IdProvider {
    fun interface IdGenerator {
        fun generate(): String
    }

    private val idGenerator: IdGenerator = IdGenerator { UUID.randomUUID().toString() }

    // One caller at a time, so concurrent first calls share the one ID that is stored.
    override suspend fun getId(): String = idMutex.withLock {
        cachedId?.let { return it }
        // firstOrNull reads only the current snapshot. Null means the key is missing or the flow
        // ended without emitting.
        val stored = dataStore.preferencesFlow.map { it[xifaKey] }.firstOrNull()
        if (stored != null) {
            cachedId = stored
            return stored
        }
        // The edit runs before the cache is set, so an edit that throws leaves cachedId unset.
        return idGenerator.generate()
            .also { newId ->
                dataStore.edit { it[xifaKey] = newId }
                cachedId = newId
            }
    }

    override suspend fun reset() {
        // The cache is cleared after the store is edited, so a failed edit keeps the old cached
        // ID.
        dataStore.edit { it.remove(xifaKey) }
        cachedId = null
    }

    private companion object {
        // Shared by all instances.
        var cachedId: String? = null

        val idMutex = Mutex()

        val xifaKey: Preferences.Key<String> = stringPreferencesKey("xifa")
    }
}
