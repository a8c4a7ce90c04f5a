package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationListener
import com.drabenex.xmediator.core.domain.mediation.adapters.Expirable
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable

/**
 * Watches loaded ads for expiry while a cache holds them.
 */
interface LoadableTracker {
    /** onExpired runs once the ad expires; at once when adapterExpirationInfo is already given. */
    fun startTracking(
        adInstance: Loadable,
        adapterExpirationInfo: AdapterExpirationInfo?,
        onExpired: (AdapterExpirationInfo) -> Unit,
    )

    fun stopTracking(adInstance: Loadable)

    /** Stops watching an ad the cache dropped. */
    fun release(adInstance: Loadable)
}

/** Tracks through the adapter's own expiration listener, for adapters that are Expirable. */
object DefaultLoadableTracker : LoadableTracker {
    override fun startTracking(
        adInstance: Loadable,
        adapterExpirationInfo: AdapterExpirationInfo?,
        onExpired: (AdapterExpirationInfo) -> Unit,
    ) {
        if (adapterExpirationInfo != null) {
            onExpired(adapterExpirationInfo)
            return
        }
        (adInstance as? Expirable)?.expirationListener = object : AdapterExpirationListener {
            override fun onExpired(info: AdapterExpirationInfo) = onExpired(info)
        }
    }

    override fun stopTracking(adInstance: Loadable) {
        (adInstance as? Expirable)?.expirationListener = null
    }

    override fun release(adInstance: Loadable) = stopTracking(adInstance)
}
