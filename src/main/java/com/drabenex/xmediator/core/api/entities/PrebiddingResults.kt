/*
 * Wraps the per-bidder prebid outcomes, with successes and failures mixed in one list.
 */
package com.drabenex.xmediator.core.api.entities

data class PrebiddingResults(
    val results: List<PrebidResult>
)
