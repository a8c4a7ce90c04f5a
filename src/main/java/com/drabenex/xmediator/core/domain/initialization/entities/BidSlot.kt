package com.drabenex.xmediator.core.domain.initialization.entities

/**
 * One bid slot of a network: bidID is the network's unit id for the bid.
 */
data class BidSlot(
    val bidID: String,
    val bidType: String,
)
