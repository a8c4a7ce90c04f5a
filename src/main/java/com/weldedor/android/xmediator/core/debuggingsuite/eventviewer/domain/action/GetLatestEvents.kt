/*
 * Builds the event viewer's list from the saved events. Each emission of the repository is grouped
 * by placement, cut down to that placement's newest event, and labelled with the placement's name.
 * The list is rebuilt in full after every save.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.EnrichedViewerEvent
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.repository.EventViewerRepository
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.repository.PlacementRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * maxBy cannot throw, since groupBy never makes an empty group. On a timeMillis tie it keeps the
 * first event saved. A placement whose name was never saved gets a null placementName.
 */
class GetLatestEvents(
    private val inMemoryEventViewerRepository: EventViewerRepository,
    private val placementRepository: PlacementRepository,
) {
    /**
     * One entry per placement: its most recent event, newest placement first.
     */
    fun execute(): Flow<List<EnrichedViewerEvent>> =
        inMemoryEventViewerRepository.getEvents().map { events ->
            events.groupBy { it.placementId }
                .map { (placementId, placementEvents) ->
                    EnrichedViewerEvent(
                        event = placementEvents.maxBy { it.timeMillis },
                        placementName = placementRepository.getPlacementName(placementId),
                    )
                }
                .sortedByDescending { it.event.timeMillis }
        }
}
