package com.drabenex.xmediator.core.api.entities

/**
 * Parameters for the App Purchase Event.
 *
 * @param amount The amount of the purchase.
 * @param currency The currency of the purchase.
 * @param sku The Stock Keeping Unit of the purchase.
 * @param name The name of the product purchased.
 * @param transactionId The ID of the product purchase
 */
class PurchaseEvent(
    val amount: Double,
    val currency: String,
    val sku: String?,
    val name: String?,
    val transactionId: String?
) {
    @JvmOverloads
    constructor(
        amount: Double,
        currency: String,
        sku: String?,
        name: String? = null
    ) : this(amount, currency, sku, name, null)

    /**
     * This is not a data class, so equality stays by reference even though this string lists every
     * field.
     */
    override fun toString(): String =
        "PurchaseEvent(amount=$amount, currency=$currency, sku=$sku, name=$name, transactionId=$transactionId)"
}
