/*
 * Turns a purchase that Unity reports into the core PurchaseEvent.
 */
package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.PurchaseEvent

/**
 * A purchase as Unity reports it.
 */
data class PurchaseEventDto(
    @JvmField val amount: Double,
    @JvmField val currency: String,
    @JvmField val sku: String?,
    @JvmField val name: String?,
    @JvmField val transactionId: String?,
) {
    /**
     * Passes all five values positionally in their declared order. Null sku, name or transactionId
     * pass through.
     */
    fun toPurchaseEvent(): PurchaseEvent = PurchaseEvent(amount, currency, sku, name, transactionId)
}
