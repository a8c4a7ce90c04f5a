package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.periodicTicker(ticker: PeriodicTicker) {
    // The first tick fires one full interval after start; cancellation ends the loop.
    while (isActive) {
        delay(ticker.intervalMs)
        val currentTime = ticker.timeSource()
        ticker.ticks += 1
        PeriodicTicker.onTick(currentTime, ticker.ticks)
    }
}
