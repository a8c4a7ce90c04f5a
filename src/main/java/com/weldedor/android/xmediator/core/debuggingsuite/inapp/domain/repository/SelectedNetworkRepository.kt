package com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.repository

import kotlinx.coroutines.flow.Flow

/**
 * The network chosen for in-app testing, kept across app restarts.
 */
interface SelectedNetworkRepository {
    /**
     * Emits the stored name now and after every change; an empty name means none is selected.
     */
    fun readNetworkNameAsFlow(): Flow<String>

    suspend fun saveNetworkName(name: String)

    suspend fun clear()
}
