/*
 * Foreground calls onForeground on the owner, and every other AppVisibility calls onBackground.
 */
package com.weldedor.android.xmediator.core.internal

internal class CircuitBreakerStateCollector(private val owner: AppStateListener) {
    suspend operator fun invoke(value: AppVisibility) {
        when (value) {
            AppVisibility.Foreground -> owner.onForeground()
            else -> owner.onBackground()
        }
    }
}
