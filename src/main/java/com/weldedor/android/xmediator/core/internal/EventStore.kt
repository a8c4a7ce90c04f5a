package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

/**
 * Where an ad type's events are kept, as OpportunityTrackerFactory hands it to each AdEventSink.
 * closeHandler ends an ad type's tracking (AdTypeTrackingLambda).
 */
interface EventStore {
    val closeHandler: CloseHandler
}

/** What an EventStore does when an ad type's tracking is closed. */
fun interface CloseHandler {
    suspend fun handle(adType: AdType)
}
