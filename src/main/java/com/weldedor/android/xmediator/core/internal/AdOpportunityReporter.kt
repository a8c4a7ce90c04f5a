package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.AdOpportunityEvent
import com.drabenex.xmediator.core.utils.XMediatorToggles

/**
 * Sends each ad opportunity to the backend's events endpoint, under the session it happened in.
 * With the opportunity tracker toggle off nothing is sent.
 */
internal class AdOpportunityReporter(private val reporter: EventReporter, private val sessionId: String) : AdOpportunityEventSink {
    override suspend fun track(event: AdOpportunityEvent) {
        if (!XMediatorToggles.isAdOpportunityEventTrackerEnabled) return
        reporter.report(
            mapOf("event" to "AdOpportunity", "session_id" to sessionId, "ad_type" to event.adType.value, "ad_space" to event.adSpace),
        )
    }
}
