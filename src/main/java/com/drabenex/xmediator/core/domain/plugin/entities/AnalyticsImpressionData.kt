/*
 * Carries impression revenue data for analytics; only the sub-network name, creative ID and ad
 * space may be null.
 */
package com.drabenex.xmediator.core.domain.plugin.entities

data class AnalyticsImpressionData(
    val ecpm: Float,
    val revenue: Float,
    val mediation: String,
    val adNetwork: String,
    val subNetworkName: String?,
    val creativeId: String?,
    val adSpace: String?,
    val placementId: String,
    val id: String,
    val adType: String,
) {
    companion object
}
