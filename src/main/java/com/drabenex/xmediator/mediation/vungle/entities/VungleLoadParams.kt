package com.drabenex.xmediator.mediation.vungle.entities

/**
 * One ad instance's params: its placement, the ad markup when the instance won a server-side
 * auction, and the consent values.
 */
data class VungleLoadParams(
    val placementId: String,
    val adMarkup: String?,
    val consent: Consent,
) {
    companion object {
        /** Null without a "placement_id" string. */
        fun createFrom(params: Map<String, Any>): VungleLoadParams? {
            val placementId = params[KEY_PLACEMENT_ID] as? String ?: return null
            return VungleLoadParams(placementId, params[KEY_BID_PAYLOAD] as? String, Consent.from(params))
        }

        private const val KEY_PLACEMENT_ID = "placement_id"
        private const val KEY_BID_PAYLOAD = "bid_payload"
    }
}
