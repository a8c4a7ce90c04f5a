package com.weldedor.android.xmediator.core.internal

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.drabenex.xmediator.core.api.entities.ConsentInformation

/**
 * Keeps the consent the app passes on (XMediatorSdk.consentInformation, InitSettings) and takes the
 * outcome of CMP automation (ConsentGatherer).
 */
internal interface ConsentManager {
    var listener: ConsentListener?
    var sessionId: String?

    fun getConsentInformation(): ConsentInformation

    suspend fun updateConsentInformation(newInformation: ConsentInformation)

    suspend fun attachDataStore(dataStore: DataStore<Preferences>)

    suspend fun loadConsentInformation(): ConsentInformation

    suspend fun clearStoredConsent()

    /** Nothing in the SDK reads the CMP automation result yet; ConsentGatherer logs it. */
    suspend fun publish(result: CMPAutomationResult) {}
}
