package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.CoroutineDispatcher

/** Something the core starts on a dispatcher (AdProviderStarter). */
interface AdProvider {
    suspend fun start(dispatcher: CoroutineDispatcher)
}
