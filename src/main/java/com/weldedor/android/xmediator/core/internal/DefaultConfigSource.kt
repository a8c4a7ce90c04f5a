package com.weldedor.android.xmediator.core.internal

/**
 * The SDK's configuration as the last initialize left it: its init params. No mediation flag is on;
 * the app id and the debugging settings are not kept in memory, so they are null.
 */
object DefaultConfigSource : ConfigSource {
    override fun getAppId(): String? = null

    override fun getDebuggingSettings(): DebuggingSettings? = null

    override fun currentSettings(): MediationSettings = MediationSettings(sessionCappedAtStart = false, postBidEnabled = false)

    override fun getInitParams(): InitParams? = DebuggingSuiteContainer.initializer.value.initParams
}
