/*
 * Keeps a list of hosts and a current host in a preferences DataStore, each as one string entry.
 * The suspend setters write through edit. The getters use runBlocking to read the first snapshot
 * of the data flow, so they can be called from non-suspending code but block the calling thread.
 * The host list is stored as one JSON array string through a shared Gson instance and parsed back
 * into a list of strings when read. Write failures are caught and logged, never thrown, so callers
 * get no signal that a save did not happen.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

class PreferenceHostRepository(
    private val dataStore: SettingsDataStore
) : HostRepository {

    private val gson = Gson()

    override suspend fun setCurrentHost(host: String) {
        try {
            dataStore.edit { hosts ->
                hosts[currentHostKey] = host
            }
        } catch (e: Exception) {
            XMediatorLogger.error(Category.hostStorage) { saveCurrentHostErrorMessage() }
            XMediatorLogger.debug(Category.hostStorage) { exceptionDetail(e) }
        }
    }

    /**
     * Replaces the whole stored list each time, for example ["a","b"] is written as the single
     * JSON string ["a","b"] under savedHostsKey.
     */
    override suspend fun saveHosts(list: ArrayList<String>) {
        try {
            dataStore.edit { hosts ->
                hosts[savedHostsKey] = gson.toJson(list)
            }
        } catch (e: Exception) {
            XMediatorLogger.error(Category.hostStorage) { saveHostsErrorMessage() }
            XMediatorLogger.debug(Category.hostStorage) { exceptionMessage(e) }
        }
    }

    /**
     * firstOrNull yields null if the flow ends before emitting, and the map yields null when no
     * current host was ever set.
     */
    override fun getCurrentHost(): String? {
        var currentHost: String? = null
        runBlocking {
            currentHost = dataStore.data.map { hosts ->
                hosts[currentHostKey]
            }.firstOrNull()
        }
        return currentHost
    }

    /**
     * Returns null without logging when no list was saved, and also returns null when the stored
     * JSON cannot be parsed.
     */
    override fun getAll(): List<String>? {
        val hosts = runBlocking {
            dataStore.data.map { values ->
                values[savedHostsKey]
            }.firstOrNull()
        } ?: return null

        var hostList: List<String>? = null
        try {
            // An anonymous TypeToken subclass captures the generic List<String> type so Gson can
            // build a typed list instead of raw elements.
            val hostsType = object : TypeToken<List<String>>() {}.type
            hostList = gson.fromJson(hosts, hostsType)
        } catch (e: Exception) {
            XMediatorLogger.error(Category.hosts) { retrievalErrorMessage() }
        }
        // This also runs after a parse failure, so the debug log then shows a null list.
        XMediatorLogger.debug(Category.hosts) { allHostsMessage(hostList) }
        return hostList
    }

    companion object {
        /**
         * These key names are the stored identities of the entries, so renaming them would hide
         * values that were already saved.
         */
        private val savedHostsKey = stringPreferencesKey("x3m_saved_hosts")
        private val currentHostKey = stringPreferencesKey("x3m_current_host")

        private fun saveHostsErrorMessage(): String {
            return "An error occurred while saving hosts in repository"
        }

        private fun exceptionMessage(e: Exception) = MessageBuilder.build(e, StringBuilder("exception: "))

        private fun allHostsMessage(hostList: List<String>?) = "get all hosts: $hostList"

        private fun retrievalErrorMessage() = "An error occurred while retreiving hosts"

        private fun saveCurrentHostErrorMessage(): String {
            return "An error occurred while saving current host in repository"
        }

        private fun exceptionDetail(e: Exception) =
            MessageBuilder.build(e, StringBuilder("exception: "))
    }
}
