/*
 * The expiration listener of one adapter. An expiration reported while no listener is attached
 * waits in pendingExpiration and goes to the next listener attached.
 */
package com.drabenex.xmediator.mediation.applovin.internal

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationListener

internal class ExpirationHolder {
    var listener: AdapterExpirationListener? = null
        private set

    var pendingExpiration: AdapterExpirationInfo? = null

    fun attach(listener: AdapterExpirationListener?) {
        this.listener = listener
        val pending = pendingExpiration
        if (listener != null && pending != null) {
            pendingExpiration = null
            listener.onExpired(pending)
        }
    }
}
