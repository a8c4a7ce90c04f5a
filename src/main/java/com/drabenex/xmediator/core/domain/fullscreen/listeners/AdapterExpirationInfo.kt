/*
 * Tells why an adapter's loaded ad expired; by default the reason is Time.
 */
package com.drabenex.xmediator.core.domain.fullscreen.listeners

data class AdapterExpirationInfo(
    val reason: ExpirationReason = ExpirationReason.Time,
    val message: String? = null,
)
