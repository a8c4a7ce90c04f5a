package com.weldedor.android.xmediator.core.internal

/** The SDK's AdDataStoreFactory: its session is the one the init opened. */
class DefaultAdDataStoreFactory : AdDataStoreFactory {
    override fun load(): String? = DebuggingSuiteContainer.initializer.value.sessionId
}
