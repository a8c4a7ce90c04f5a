package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.PrebidResult
import com.drabenex.xmediator.core.domain.consent.ConsentConfiguration
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.toInstanceError
import com.drabenex.xmediator.core.domain.prebid.adapters.BidderAdapter
import com.drabenex.xmediator.core.domain.prebid.adapters.ClientBidderNetwork
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import java.util.UUID
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.time.Duration.Companion.milliseconds

/**
 * Runs the client bids of a waterfall: each instance with a bid slot asks its network for a bid on
 * the device, through the format's bid loader (interstitials, rewarded ads, and banners with their
 * size; the other formats have no client bidder). A bid takes the instance's place at the
 * bid's eCPM, its data added to the instance's params for the network's adapter to serve; an
 * instance whose bid failed leaves the waterfall. Gives each bid's result and the waterfall in
 * eCPM order.
 */
internal class ClientBidCollector(
    private val networks: () -> Map<String, MediationNetwork>,
    private val timeProvider: ElapsedTimeProvider,
) {
    suspend fun collect(adType: AdType, instances: List<InstanceConfig>): Pair<List<PrebidResult>, List<InstanceConfig>> {
        val loader: BidLoader = when (adType) {
            AdType.INTERSTITIAL -> InterstitialBidderFactory()
            AdType.REWARDED -> RewardedBidderFactory()
            else -> UnsupportedBidLoader()
        }
        return collect(loader, instances)
    }

    suspend fun collect(loader: BidLoader, instances: List<InstanceConfig>): Pair<List<PrebidResult>, List<InstanceConfig>> {
        val results = mutableListOf<PrebidResult>()
        val priced = instances.mapNotNull { instance ->
            val slot = instance.bidSlot ?: return@mapNotNull instance
            val startedAt = timeProvider.getNowMillis()
            val bid = bid(loader, networks()[instance.network], slot)
            val latency = (timeProvider.getNowMillis() - startedAt).milliseconds
            val bidId = UUID.randomUUID().toString()
            when (bid) {
                is Either.Success -> {
                    results += PrebidResult.SuccessResult(instance.network, bidId, latency, emptyMap(), bid.value.ecpm)
                    instance.copy(bid = bid.value.ecpm, params = instance.params + bid.value.metadata)
                }
                is Either.Error -> {
                    results += PrebidResult.FailureResult(instance.network, bidId, latency, emptyMap(), bid.error.toInstanceError())
                    null
                }
            }
        }
        return results to priced.sortedByDescending { it.bid }
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun bid(loader: BidLoader, network: MediationNetwork?, slot: BidSlot): Either<AdapterLoadError, BidderAdapterResponse> {
        val bidder = network as? ClientBidderNetwork ?: return AdapterLoadError.Initialization.error()
        val adapter = suspendCoroutineUninterceptedOrReturn<Any?> {
            loader.requestBid(bidder, slot, ConsentConfiguration(), BidContinuation(it))
        } as Either<AdapterLoadError, BidderAdapter>
        return adapter.flatMap { it.getBids() }
    }
}
