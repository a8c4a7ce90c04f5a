/*
 * Describes a purchase for analytics; @JvmOverloads lets Java callers omit the name.
 */
package com.drabenex.xmediator.core.domain.plugin.entities

data class AnalyticsPurchaseEvent @JvmOverloads constructor(
    val amount: Double,
    val currency: String,
    val sku: String?,
    val name: String? = null,
) {
    companion object
}
