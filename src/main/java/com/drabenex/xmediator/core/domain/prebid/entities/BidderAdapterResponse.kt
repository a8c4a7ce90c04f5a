package com.drabenex.xmediator.core.domain.prebid.entities

/**
 * A bid: its eCPM, the network's own data for serving it if it wins, and the slot's bid type.
 */
data class BidderAdapterResponse(
    val ecpm: Float,
    val metadata: Map<String, Any>,
    val bidType: String,
)
