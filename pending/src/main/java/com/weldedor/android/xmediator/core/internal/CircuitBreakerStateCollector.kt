/*
 * Foreground calls onForeground on the owner, and every other AppState calls onBackground.
 */
package com.weldedor.android.xmediator.core.internal

internal class CircuitBreakerStateCollector(private val owner: AppStateListener) {
    suspend operator fun invoke(value: AppState) {
        when (value) {
            AppState.Foreground -> owner.onForeground()
            else -> owner.onBackground()
        }
    }
}
