package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain

import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

/**
 * One recorded ad event. timeMillis comes from the elapsed-time provider that SaveViewerEvent
 * is given, so it is only comparable with that provider's clock.
 */
data class ViewerEvent(
    val timeMillis: Long,
    val sessionId: String,
    val placementId: String,
    val uuid: String,
    val lifecycleId: String,
    val type: Type,
    val adType: AdType,
    val loadResult: LoadResult?,
    val showDetails: String?,
) {
    enum class Type(val label: String) {
        LOAD_REQUESTED("Load requested"),
        LOADED("Loaded"),
        LOAD_FAILED("Load failed"),
        SHOWED("Showed"),
        SHOW_FAILED("Show failed"),
        CLICKED("Clicked"),
        EARNED_REWARD("Earned reward"),
        DISMISSED("Dismissed"),
    }
}
