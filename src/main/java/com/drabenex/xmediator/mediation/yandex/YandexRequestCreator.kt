/*
 * Builds Yandex ad requests and bidder-token requests, attaching one shared mediation parameter
 * map to each so loads and token fetches report the same adapter metadata. createAdRequest returns
 * an Either. It fails with InvalidConfiguration when no ad unit id is set; otherwise it builds the
 * request and adds bidding data when signal data exists.
 */
package com.drabenex.xmediator.mediation.yandex

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.BidderTokenRequest

import java.util.Locale

internal class YandexRequestCreator {

    fun createAdRequest(params: YandexParamsModel): Either<AdapterLoadError, AdRequest> {
        // The return inside run exits createAdRequest itself, so no builder is made without an ad
        // unit id.
        val adUnitId = params.adUnitId ?: run {
            XMediatorLogger.warning(Category.yandex) { "Ad unit id is null" }
            return error(AdapterLoadError.InvalidConfiguration)
        }

        XMediatorLogger.debug(Category.yandex) { "Creating ad request with ad unit id: $adUnitId, signal data: ${params.signalData}" }
        val builder = AdRequest.Builder(adUnitId).setParameters(mediationParameters)
        // Signal data is optional; when it is null, the request is built without bidding data.
        params.signalData?.let { builder.setBiddingData(it) }
        return success(builder.build())
    }

    /**
     * Token requests use only the format, the size for banners and the shared parameters; no
     * YandexParamsModel value goes into them.
     */
    fun createBannerBidderTokenRequest(bannerAdSize: BannerAdSize) =
        BidderTokenRequest.banner(bannerAdSize, null, mediationParameters)

    fun createInterstitialBidderTokenRequest() =
        BidderTokenRequest.interstitial(null, mediationParameters)

    fun createRewardedBidderTokenRequest() =
        BidderTokenRequest.rewarded(null, mediationParameters)

    private companion object {
        // Created once and shared by every instance. The network name is lowercased with
        // Locale.ROOT so the sent value does not vary with the device locale.
        private val mediationParameters = mapOf(
            "adapter_version" to "8.4.0.0",
            "adapter_network_name" to "XMediator".lowercase(Locale.ROOT),
            "adapter_network_sdk_version" to "1.146.0"
        )
    }
}
