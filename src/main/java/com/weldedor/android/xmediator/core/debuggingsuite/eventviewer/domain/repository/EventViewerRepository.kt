package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.repository

import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import kotlinx.coroutines.flow.Flow

interface EventViewerRepository {
    suspend fun saveEvent(event: ViewerEvent)

    /**
     * Every saved event in the order saved; emits again after each save.
     */
    fun getEvents(): Flow<List<ViewerEvent>>
}
