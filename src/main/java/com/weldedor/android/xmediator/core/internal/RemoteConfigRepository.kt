/*
 * Persists the whole remote config as one JSON string under a single preferences key and reads
 * single entries back by their top-level key. saveConfig replaces the stored string wholesale.
 * getConfig decodes the current snapshot on each call. Failures in either direction are logged as
 * an error summary plus a debug line with the exception, and are not thrown.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.google.gson.Gson
import kotlinx.coroutines.flow.firstOrNull

internal class RemoteConfigRepository(
    private val dataStore: DataStore<Preferences>,
) : RemoteConfigSource {

    companion object {
        private val REMOTE_CONFIG_KEY = PreferenceStore.REMOTE_CONFIG_KEY

        private fun saveErrorLogMessage() =
            "An error occurred while saving remote config in repository"

        private fun exceptionMessage(error: Exception) = "exception: $error"
        private fun retrieveErrorMessage(key: String) = "An error occurred while retreiving config $key"
        private fun debugExceptionMessage(error: Exception) = "exception: $error"
    }

    private val gson = Gson()

    /**
     * Reads only the first emission of the data flow. If nothing has been saved yet, the key is
     * absent and the result is null without parsing.
     */
    override suspend fun <T> getConfig(key: String, type: Class<T>): T? =
        StringPreferenceFlow(dataStore.data).firstOrNull()?.let { json ->
            try {
                // The JSON is parsed into an untyped map, and the chosen value is then serialized
                // again and decoded into the requested type. A missing key gives the JSON "null",
                // which decodes to null.
                val map = gson.fromJson(json, Map::class.java)
                gson.fromJson(gson.toJson(map[key]), type)
            } catch (error: Exception) {
                XMediatorLogger.error(RemoteConfigLogTag.tag) { retrieveErrorMessage(key) }
                XMediatorLogger.debug(RemoteConfigLogTag.tag) { exceptionMessage(error) }
                null
            }
        }

    /**
     * Errors are swallowed, so a caller cannot tell whether the save succeeded.
     */
    override suspend fun saveConfig(config: Map<String, Any>) {
        try {
            // Each save overwrites the whole stored config, so any key absent from this map is
            // dropped.
            dataStore.edit { preferences ->
                preferences[REMOTE_CONFIG_KEY] = gson.toJson(config)
            }
        } catch (error: Exception) {
            XMediatorLogger.error(RemoteConfigLogTag.tag) { saveErrorLogMessage() }
            XMediatorLogger.debug(RemoteConfigLogTag.tag) { debugExceptionMessage(error) }
        }
    }
}
