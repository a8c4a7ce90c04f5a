/*
 * Callback an Expirable adapter calls when its loaded ad expires.
 */
package com.drabenex.xmediator.core.domain.fullscreen.listeners

interface AdapterExpirationListener {
    fun onExpired(info: AdapterExpirationInfo)
}
