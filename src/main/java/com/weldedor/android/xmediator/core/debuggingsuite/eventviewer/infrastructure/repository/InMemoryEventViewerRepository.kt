/*
 * Holds the events in a StateFlow, so each collector gets the current list at once and again after
 * every save. update retries its lambda when saves run at the same time, so no event is lost.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.infrastructure.repository

import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.repository.EventViewerRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Keeps the events of this process only; past MAX_EVENTS the oldest are dropped.
 */
class InMemoryEventViewerRepository : EventViewerRepository {
    private val events = MutableStateFlow<List<ViewerEvent>>(emptyList())

    override suspend fun saveEvent(event: ViewerEvent) {
        // With 500 events held, a new one makes 501, and takeLast drops the oldest to leave 500.
        events.update { (it + event).takeLast(MAX_EVENTS) }
    }

    override fun getEvents(): Flow<List<ViewerEvent>> = events

    private companion object {
        const val MAX_EVENTS = 500
    }
}
