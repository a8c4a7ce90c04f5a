package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.InitializationStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.repository.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.internal.AdQualityConfiguration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Keeps the suite's values for the life of the process. The initializer hands it the app key, the
 * Loomit scope, the ad-quality configuration and each change of the initialization status; the
 * opened flag is set when the suite opens.
 */
class InMemoryDebuggingSuiteRepository(private val sdkVersion: String) : DebuggingSuiteRepository {

    private val initializationStatus = MutableStateFlow(InitializationStatus.SdkNotInitialized)
    private val adQualityConfiguration = MutableStateFlow<AdQualityConfiguration?>(null)

    @Volatile private var appKey: String = ""
    @Volatile private var loomitScope: Boolean = false
    @Volatile private var opened: Boolean = false

    /** Nothing to load: every value is handed over by the initializer as it becomes known. */
    override fun init() {}

    override fun setDebuggingSuiteOpened() {
        opened = true
    }

    override fun wasDebuggingSuiteOpened(): Boolean = opened

    override fun isLoomitScope(): Boolean = loomitScope

    override fun getAppKey(): String = appKey

    override fun getSdkVersion(): String = sdkVersion

    override fun getInitializationStatus(): Flow<InitializationStatus> = initializationStatus

    override fun getAdQualityConfiguration(): Flow<AdQualityConfiguration?> = adQualityConfiguration

    fun setAppKey(appKey: String) {
        this.appKey = appKey
    }

    fun setLoomitScope(loomitScope: Boolean) {
        this.loomitScope = loomitScope
    }

    fun setInitializationStatus(status: InitializationStatus) {
        initializationStatus.value = status
    }

    fun setAdQualityConfiguration(configuration: AdQualityConfiguration?) {
        adQualityConfiguration.value = configuration
    }
}
