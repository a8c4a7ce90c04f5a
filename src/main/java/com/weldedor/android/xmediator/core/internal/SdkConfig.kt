package com.weldedor.android.xmediator.core.internal

/** Takes the instances a waterfall discarded, priced at the eCPM that won. */
fun interface SdkConfig {
    fun updateDiscarded(entries: List<DiscardedEntry>)
}
