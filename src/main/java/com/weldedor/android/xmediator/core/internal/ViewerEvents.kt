package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.EventPayload
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

private val viewerScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

/**
 * Hands one event of an ad's lifecycle (fullscreen and banner engines) to the debugging suite's
 * event viewer, off the caller's thread, under a new event id; SaveViewerEvent decides whether it
 * is kept. A load that got no waterfall has no lifecycle id ("").
 */
internal fun recordViewerEvent(
    type: ViewerEvent.Type,
    placementId: String,
    adType: AdType,
    lifecycleId: String,
    loadResult: LoadResult? = null,
    showDetails: String? = null,
) {
    viewerScope.launch {
        val sessionId = DebuggingSuiteContainer.initializer.value.sessionId.orEmpty()
        DebuggingSuiteContainer.saveViewerEvent.value.execute(
            UUID.randomUUID().toString(),
            lifecycleId,
            type,
            EventPayload(sessionId, placementId, adType, loadResult, showDetails),
        )
    }
}
