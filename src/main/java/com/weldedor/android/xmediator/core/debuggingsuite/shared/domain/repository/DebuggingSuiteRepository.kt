package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.repository

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.InitializationStatus
import com.weldedor.android.xmediator.core.internal.AdQualityConfiguration
import kotlinx.coroutines.flow.Flow

/**
 * What the debugging suite knows of the SDK: the app key, the SDK version, how initialization
 * stands, whether the app runs in Loomit scope and whether the suite was opened.
 */
interface DebuggingSuiteRepository {
    /** Called each time the suite is opened, before setDebuggingSuiteOpened. */
    fun init()

    fun setDebuggingSuiteOpened()

    fun wasDebuggingSuiteOpened(): Boolean

    /** True when the app runs the Loomit variant of the suite. */
    fun isLoomitScope(): Boolean

    fun getAppKey(): String

    fun getSdkVersion(): String

    fun getInitializationStatus(): Flow<InitializationStatus>

    /** Null while no ad-quality integration is configured. */
    fun getAdQualityConfiguration(): Flow<AdQualityConfiguration?>
}
