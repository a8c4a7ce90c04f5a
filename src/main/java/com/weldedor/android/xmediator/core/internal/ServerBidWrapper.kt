/*
 * Pairs an ad partner with its server bidder network and the init time recorded for it.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderNetwork

internal data class ServerBidWrapper(
    val partner: InitPartner,
    val serverBidderNetwork: ServerBidderNetwork,
    val initTime: Long,
)
