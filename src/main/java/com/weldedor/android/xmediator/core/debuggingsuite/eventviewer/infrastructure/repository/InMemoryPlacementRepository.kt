package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.infrastructure.repository

import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.repository.PlacementRepository
import java.util.concurrent.ConcurrentHashMap

/**
 * Filled by whoever reads the placement configuration; a placement never saved has no name.
 */
class InMemoryPlacementRepository : PlacementRepository {
    private val names = ConcurrentHashMap<String, String>()

    fun save(placementId: String, name: String) {
        names[placementId] = name
    }

    override fun getPlacementName(placementId: String): String? = names[placementId]
}
