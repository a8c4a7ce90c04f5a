package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

/** The opportunity tracker of a tracked ad type: logs when the opportunity starts and ends. */
data class TrackedOpportunity(
    val adSpace: String?,
    val waterfallId: String?,
    val adType: AdType,
    val placement: WaterfallPlacement?,
) : OpportunityTracker {
    override fun onStart() {
        XMediatorLogger.debug(OpportunityLogCategory.TAG) { "Opportunity started: $this" }
    }

    override fun onEnd() {
        XMediatorLogger.debug(OpportunityLogCategory.TAG) { "Opportunity ended: $this" }
    }
}
