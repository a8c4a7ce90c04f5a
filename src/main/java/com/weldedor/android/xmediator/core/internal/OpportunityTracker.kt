package com.weldedor.android.xmediator.core.internal

/** Follows one ad opportunity: onStart when a show starts, onEnd when its impression came. */
interface OpportunityTracker {
    fun onStart()

    fun onEnd()
}
