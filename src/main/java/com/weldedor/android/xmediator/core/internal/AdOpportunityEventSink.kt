package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.AdOpportunityEvent

/** Where the app's ad opportunities go: the backend while a session is open, AdOpportunityEventTracker when none is. */
interface AdOpportunityEventSink {
    suspend fun track(event: AdOpportunityEvent)
}
