package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail

import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.EnrichedViewerEvent
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.ViewerEventUI

class ViewerEventMapper(private val eventFormatter: EventFormatter) {
    /**
     * The row is titled with the placement's name, or with its id when the name is not known.
     */
    fun fromDomain(enriched: EnrichedViewerEvent): ViewerEventUI {
        val event = enriched.event
        return ViewerEventUI(
            placementId = event.placementId,
            title = enriched.placementName ?: event.placementId,
            description = eventFormatter.formatSummary(event),
            elapsed = { eventFormatter.formatElapsed(event.timeMillis) },
        )
    }
}
