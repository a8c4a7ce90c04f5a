package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.native_.LoadedAd
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import com.drabenex.xmediator.core.utils.logging.Level

/**
 * One native load: the adProviderService loads the placement's ad, and the ad gets the event sink
 * (from adNotifierProvider) its show reports through.
 */
internal class AdLoader2(
    private val adTypeLogger: AdTypeLogger,
    private val adNotifierProvider: OpportunityTrackerFactory,
    private val adProviderService: AdProviderService,
) {
    suspend fun load(placementId: String): Either<AdLoadFailure, LoadedAd> {
        adTypeLogger.log(Level.DEBUG) { "Load $placementId" }
        return adProviderService.load(placementId).map { (waterfall, ad) ->
            val info = ad.currentAdInfo
            val session = AdSession { instanceId -> ad.currentAdInfo.takeIf { it.instanceId == instanceId } }
            LoadedAd(ad, adNotifierProvider.create(ConfigHolder(info), session, waterfall), adTypeLogger)
        }
    }
}
