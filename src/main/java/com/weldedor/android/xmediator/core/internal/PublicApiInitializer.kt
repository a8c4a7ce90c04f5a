package com.weldedor.android.xmediator.core.internal

/** Readies the consent store behind XMediatorSdk.consentInformation once the SDK has its context. */
internal object PublicApiInitializer {

    /**
     * Hands [consentManager] the settings file. Before initialize there is no context: the consent
     * stays in memory until initialize calls this again.
     */
    suspend fun init(consentManager: ConsentManager) {
        if (!DebuggingSuiteContainer.isInitialized()) return
        consentManager.attachDataStore(DebuggingSuiteContainer.settingsDataStore.value)
    }
}
