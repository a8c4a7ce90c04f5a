package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain

import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

/**
 * What the ad lifecycle knows about one event when it hands it to SaveViewerEvent. loadResult is
 * set for the end of a load, showDetails for show events (for example the shown network or the
 * show error).
 */
data class EventPayload(
    val sessionId: String,
    val placementId: String,
    val adType: AdType,
    val loadResult: LoadResult? = null,
    val showDetails: String? = null,
)
