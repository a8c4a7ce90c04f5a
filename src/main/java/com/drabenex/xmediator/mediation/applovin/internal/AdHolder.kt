/*
 * How an SDK-held listener reaches its adapter: through a weak or a strong reference, one of the
 * two set; AdResolver gives back the adapter, or null once a weakly held one has been collected.
 */
package com.drabenex.xmediator.mediation.applovin.internal

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.lang.ref.WeakReference

data class AdHolder<T>(
    val weak: WeakReference<T>?,
    val strong: T?,
)

internal object AdResolver {
    /** Logs under [logTag] a [callback] that found its adapter gone. */
    fun <T> resolve(holder: AdHolder<T>, logTag: String, callback: String): T? =
        (holder.strong ?: holder.weak?.get()).also {
            if (it == null) XMediatorLogger.debug(logTag) { "$callback: the adapter is gone" }
        }
}
