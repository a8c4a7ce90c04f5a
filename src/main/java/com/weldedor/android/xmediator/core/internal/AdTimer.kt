/*
 * A timer contract for ads: start it, feed it timer events, and report per-ad-type progress as
 * either Long or Float values.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

internal interface AdTimer : AdTimerBase {
    fun start()
    suspend fun handleEvent(event: TimerEvent)
    suspend fun notifyProgressLong(adType: AdType, progress: Long)
    suspend fun notifyProgressFloat(adType: AdType, progress: Float)
}
