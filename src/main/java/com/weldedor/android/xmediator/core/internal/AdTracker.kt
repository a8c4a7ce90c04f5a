package com.weldedor.android.xmediator.core.internal

/** Hears of one ad format's retries (AdapterRegistry.get): a retry delay was reset. */
interface AdTracker {
    fun onReset()
}
