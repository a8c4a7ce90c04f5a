package com.drabenex.xmediator.core.api

import com.drabenex.xmediator.core.api.entities.AdOpportunityEvent
import com.drabenex.xmediator.core.api.entities.AppEvent
import com.drabenex.xmediator.core.api.entities.PurchaseEvent
import com.weldedor.android.xmediator.core.internal.EventTracker2

/**
 * Tracks the app's ad opportunities, events and purchases (XMediatorAds.eventTracker). Before the
 * SDK is initialized each call only logs a warning.
 */
class EventTracker internal constructor(private val tracker: EventTracker2) {
    fun track(event: AdOpportunityEvent) = tracker.trackAdOpportunity(event)

    fun track(event: AppEvent) = tracker.trackAppEvent(event)

    fun track(event: PurchaseEvent) = tracker.trackPurchase(event)
}
