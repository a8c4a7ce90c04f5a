/*
 * Loops until the scope is cancelled. It waits the timer's interval in milliseconds, counts a
 * tick, then calls onTick if set.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.periodicTicker(ticker: UpdateTimer) {
    while (isActive) {
        delay(ticker.interval)
        ticker.ticks += 1
        ticker.onTick?.invoke()
    }
}
