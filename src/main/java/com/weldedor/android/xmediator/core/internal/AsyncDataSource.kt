/*
 * Declares suspending operations to refresh, fetch by key, record numeric values, send requests,
 * clear and wait for a duration.
 */
package com.weldedor.android.xmediator.core.internal

interface AsyncDataSource {
    suspend fun refresh()

    suspend fun fetchByKey(key: String)

    suspend fun recordValue(key: String, value: Double)

    suspend fun sendRequest(request: DataSourceRequest)

    suspend fun clear()

    suspend fun waitForDuration(durationMs: Long, startedAt: Long)
}
