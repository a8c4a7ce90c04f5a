package com.drabenex.xmediator.mediation.facebook

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderAdapter
import com.drabenex.xmediator.core.domain.prebid.entities.ServerBidderAdapterResponse

/**
 * Supplies the network's bidder token for a server-side auction, from the token cache that the
 * network's initialize fills; Initialization while the network has not been initialized.
 */
internal class FacebookServerBidderAdapter(
    private val network: XMediatorFacebookMediationNetwork,
) : ServerBidderAdapter {

    override suspend fun getServerParams(): Either<AdapterLoadError, ServerBidderAdapterResponse> {
        val token = network.bidderTokenProviderCache.getBidderToken()
            ?: return AdapterLoadError.Initialization.error()
        return ServerBidderAdapterResponse(mapOf(BUYER_UID to token)).success()
    }

    companion object {
        private const val BUYER_UID = "buyer_uid"
    }
}
