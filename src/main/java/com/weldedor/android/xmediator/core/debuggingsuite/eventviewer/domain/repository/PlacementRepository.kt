package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.repository

/**
 * Names of the placements the SDK was configured with, keyed by placement id.
 */
interface PlacementRepository {
    fun getPlacementName(placementId: String): String?
}
