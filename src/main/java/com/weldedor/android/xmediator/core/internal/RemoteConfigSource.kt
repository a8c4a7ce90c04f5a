package com.weldedor.android.xmediator.core.internal

/** The remote config the backend sent at init, kept across launches. */
internal interface RemoteConfigSource {
    /** The entry under the top-level [key], decoded as [type]; null when absent. */
    suspend fun <T> getConfig(key: String, type: Class<T>): T?

    suspend fun saveConfig(config: Map<String, Any>)
}
