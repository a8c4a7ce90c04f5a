/*
 * Keeps the latest enriched events in a state flow fed by GetLatestEvents and exposes them mapped
 * to UI models. Collection starts in init on the given scope, which defaults to the default
 * dispatcher, and stops when onCleared cancels that scope. After that, latestEvents keeps its last
 * list but emits nothing new.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.EnrichedViewerEvent
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.action.GetLatestEvents
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail.ViewerEventMapper
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class EventViewerViewModel(
    private val getLatestEvents: GetLatestEvents,
    private val coroutineScope: CoroutineScope = CoroutineScope(CoroutineDispatchers().default.value),
    private val eventMapper: ViewerEventMapper,
) {
    private val state = MutableStateFlow<List<EnrichedViewerEvent>>(emptyList())

    /**
     * Mapping runs again for every collector on every emission, and a new collector first gets the
     * empty initial list.
     */
    val latestEvents: Flow<List<ViewerEventUI>> = state.map { events ->
        events.map { enriched -> eventMapper.fromDomain(enriched) }
    }

    init {
        // An exception from GetLatestEvents is logged and ends the collection, and the state keeps
        // its last list.
        coroutineScope.launch(CoroutineExceptionHandler { _, throwable ->
            XMediatorLogger.error(Category.debuggingSuite) { "Event viewer stopped reading events: $throwable" }
        }) {
            getLatestEvents.execute().collect { events ->
                state.update {
                    events
                }
            }
        }
    }

    fun onCleared() {
        // Cancelling the scope cannot be undone, so this instance collects nothing after this
        // call.
        coroutineScope.cancel()
    }
}
