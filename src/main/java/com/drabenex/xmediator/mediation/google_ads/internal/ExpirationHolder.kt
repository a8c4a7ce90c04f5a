/*
 * The expiration listener of one adapter, shared with the callbacks that report its expirations.
 * An expiration reported while no listener is set waits in pending and goes to the next listener.
 */
package com.drabenex.xmediator.mediation.google_ads.internal

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationListener

internal class ExpirationHolder {
    @JvmField
    var listener: AdapterExpirationListener? = null

    var pending: AdapterExpirationInfo? = null

    fun updateListener(listener: AdapterExpirationListener?) {
        this.listener = listener
        val info = pending
        if (listener != null && info != null) {
            pending = null
            listener.onExpired(info)
        }
    }
}
