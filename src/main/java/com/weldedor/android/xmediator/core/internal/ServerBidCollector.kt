/*
 * Builds one server bid per network that can bid on the server, for a single ad format. collect
 * picks an adapter factory by format. Then, for each network that is a ServerBidderNetwork, it
 * creates the adapter and asks it for server params, timing both steps on timeProvider. Each such
 * network yields a ServerBid with a success or failure PrebidResult, carrying a fresh bid id and
 * the measured latency. Networks of any other kind are dropped from the list.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.PrebidResult
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.toInstanceError
import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderAdapter
import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderNetwork
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import java.util.UUID
import kotlin.time.Duration.Companion.milliseconds

/**
 * Asks every network that bids on the server for its params for a format: rewarded ads bid as
 * video, banners as banners, the others as interstitials.
 */
internal class ServerBidCollector(
    private val networks: () -> Map<String, MediationNetwork>,
    private val timeProvider: ElapsedTimeProvider,
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun collect(adType: AdType): List<ServerBid> {
        val factory: ServerBidderAdapterFactory = when (adType) {
            AdType.REWARDED -> VideoBidderAdapterFactory()
            AdType.BANNER -> ServerBidderAdapterFactory { it.createBannerServerBidderAdapter() }
            else -> InterstitialBidderAdapterFactory()
        }
        return networks().mapNotNull { (name, network) ->
            val bidder = network as? ServerBidderNetwork ?: return@mapNotNull null
            val startedAt = timeProvider.getNowMillis()
            // The cast is unchecked, so the factory must give an Either with these type arguments,
            // or this line or later code throws.
            val params = (factory.createAdapter(bidder) as Either<AdapterLoadError, ServerBidderAdapter>)
                .flatMap { it.getServerParams() }
            // Latency spans adapter creation and the params call together; clock readings of 1000
            // and 1250 give 250 ms.
            val latency = (timeProvider.getNowMillis() - startedAt).milliseconds
            // Each network gets its own random id, whether its bid succeeds or fails.
            val bidId = UUID.randomUUID().toString()
            // A success keeps the adapter's serverParams, while an error becomes a FailureResult
            // with an instance error and null params.
            when (params) {
                is Either.Success ->
                    ServerBid(name, PrebidResult.SuccessResult(name, bidId, latency, emptyMap(), null), params.value.serverParams)
                is Either.Error ->
                    ServerBid(name, PrebidResult.FailureResult(name, bidId, latency, emptyMap(), params.error.toInstanceError()), null)
            }
        }
    }
}
