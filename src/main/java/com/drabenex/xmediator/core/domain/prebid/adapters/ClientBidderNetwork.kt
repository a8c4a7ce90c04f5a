/*
 * Builds on-device bidders, one per format, each from a bid slot and consent settings.
 */
package com.drabenex.xmediator.core.domain.prebid.adapters

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.entities.BannerBidderConfiguration
import com.drabenex.xmediator.core.domain.prebid.entities.BidderConfiguration

/**
 * A network that bids on the device.
 */
interface ClientBidderNetwork {
    /**
     * When a bidder cannot be built, the result is an AdapterLoadError instead of a bidder.
     */
    suspend fun createInterstitialBidderAdapter(configuration: BidderConfiguration): Either<AdapterLoadError, BidderAdapter>

    /**
     * Banner bidding also needs the banner size, so it takes its own configuration type.
     */
    suspend fun createBannerBidderAdapter(configuration: BannerBidderConfiguration): Either<AdapterLoadError, BidderAdapter>

    /**
     * Rewarded uses the same configuration type as interstitial.
     */
    suspend fun createRewardedBidderAdapter(configuration: BidderConfiguration): Either<AdapterLoadError, BidderAdapter>
}
