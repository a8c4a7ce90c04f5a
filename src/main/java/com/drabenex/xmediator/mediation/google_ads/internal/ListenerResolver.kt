/*
 * Finds the adapter an SDK callback reports to: the strong reference when set, else the weak one.
 * When the adapter is gone the callback drops the event, and the log says which one.
 */
package com.drabenex.xmediator.mediation.google_ads.internal

internal object ListenerResolver {
    @JvmStatic
    fun <T> resolve(ref: WeakOrStrongRef<T>, logger: AdLogger, event: String): T? =
        ref.strongRef ?: ref.weakRef?.get() ?: run {
            logger.debug { "Could not notify $event. The adapter is gone." }
            null
        }
}
