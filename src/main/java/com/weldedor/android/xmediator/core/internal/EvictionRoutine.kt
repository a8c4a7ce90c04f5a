package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Destroys an ad the cache evicted, on the main thread where adapters live. */
internal suspend fun evictionRoutine(adEvent: AdEvent) = withContext(Dispatchers.Main) {
    adEvent.adInstance.destroy()
}
