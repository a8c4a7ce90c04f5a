package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain

/**
 * The latest event of one placement, with the placement's name when the placement repository
 * knows it.
 */
data class EnrichedViewerEvent(
    val event: ViewerEvent,
    val placementName: String?,
)
