package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

/**
 * Records a session's ad statistics: impressions with their revenue, closes with their duration,
 * and the session itself.
 */
interface SessionStatsRecorder {
    suspend fun trackImpression(sessionEvent: SessionEvent, adtype: AdType, revenueValue: Float)

    suspend fun trackClose(sessionEvent: SessionEvent, adtype: AdType, closeTime: Long)

    suspend fun addSession(sessionEvent: SessionEvent)

    fun updateSession(sessionEvent: SessionEvent)
}
