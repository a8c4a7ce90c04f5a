/*
 * Keeps consent information in memory and persists only the child-directed flag to a preferences
 * DataStore. An update records the newest value, stores or clears the flag, then reloads to
 * refresh the cache read by getConsentInformation. When an incoming value leaves isChildDirected
 * null, loading fills it from the stored flag. A DataStore attached after an update receives that
 * update's flag; until one is attached, writes are skipped and stored reads yield null.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal class ConsentInformationStore : ConsentManager {
    override var listener: ConsentListener? = null
    override var sessionId: String? = null

    private var dataStore: DataStore<Preferences>? = null
    private var latestInformation: ConsentInformation? = null
    private var cachedInformation: ConsentInformation? = null

    init {
        // Registration runs in a launched coroutine, so it may finish after the constructor has
        // returned.
        CoroutineScope(CoroutineContextProvider().context.value).launch {
            PublicApiInitializer.init(this@ConsentInformationStore)
        }
    }

    /**
     * Until a load or update fills the cache, callers get a default ConsentInformation.
     */
    override fun getConsentInformation(): ConsentInformation = cachedInformation ?: ConsentInformation()

    override suspend fun updateConsentInformation(newInformation: ConsentInformation) {
        XMediatorLogger.info(Category.consent) { describeInformation(newInformation) }
        latestInformation = newInformation
        persistIsChildDirected(newInformation.isChildDirected)
        cachedInformation = loadConsentInformation()
    }

    override suspend fun attachDataStore(dataStore: DataStore<Preferences>) {
        this.dataStore = dataStore
        // With no prior update there is no flag to write.
        val information = latestInformation ?: return
        persistIsChildDirected(information.isChildDirected)
    }

    private fun describeInformation(newInformation: ConsentInformation) = "Consent: $newInformation"

    private suspend fun persistIsChildDirected(isChildDirected: Boolean?) {
        // False removes the key instead of storing false, and null leaves any stored value alone,
        // so a previous true survives an update that omits the flag.
        when (isChildDirected) {
            true -> dataStore?.edit { it[IS_CHILD_DIRECTED_KEY] = true }
            false -> clearStoredConsent()
            null -> Unit
        }
    }

    override suspend fun loadConsentInformation(): ConsentInformation {
        // With the toggle off, both cached fields are left unchanged.
        if (!XMediatorToggles.isConsentInformationEnabled) {
            return ConsentInformation()
        }

        val current = latestInformation

        return when {
            // An explicit flag wins; it is returned as is and only the cache is refreshed.
            current?.isChildDirected != null -> current.also {
                cachedInformation = it
            }

            // Example: stored true, then an update with isChildDirected null loads as true, and
            // the merged value replaces latestInformation.
            current != null -> ConsentInformation(
                current.hasUserConsent,
                current.doNotSell,
                dataStore?.data?.map { it[IS_CHILD_DIRECTED_KEY] }?.firstOrNull(),
                current.isCMPAutomationEnabled,
                current.cmpDebugSettings,
            ).also {
                latestInformation = it
                cachedInformation = it
            }

            else -> ConsentInformation(
                isChildDirected = dataStore?.data?.map { it[IS_CHILD_DIRECTED_KEY] }?.firstOrNull(),
            ).also {
                latestInformation = it
                cachedInformation = it
            }
        }
    }

    override suspend fun clearStoredConsent() {
        dataStore?.edit { it.remove(IS_CHILD_DIRECTED_KEY) }
    }

    private companion object {
        val IS_CHILD_DIRECTED_KEY = booleanPreferencesKey("consent_information_is_child_directed")
    }
}
