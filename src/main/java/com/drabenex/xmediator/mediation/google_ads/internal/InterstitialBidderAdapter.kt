/*
 * Bids for one interstitial ad slot and then serves the ad that won. getBids first checks the
 * optional response store. Without a stored response, it resolves an ad request through
 * bidRequestSource, loads the ad on the main dispatcher, and estimates its ecpm on
 * Dispatchers.Default. Only after that does it keep the ad in interstitialAd and store the
 * response. isReady, onShowed and onDestroy all act on that one field, so showing works only after
 * a getBids call that produced an ecpm.
 */
package com.drabenex.xmediator.mediation.google_ads.internal

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.adapters.BidderAdapter
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse
import com.drabenex.xmediator.core.utils.SafeContinuation
import com.drabenex.xmediator.core.utils.wrapCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * The same instance is the adapter used for showing and the bidder, and it is placed in the bid
 * response extras under "google-ad".
 */
internal class InterstitialBidderAdapter(
    private val context: Context,
    private val bidSlot: BidSlot,
    private val bidRequestSource: AdDispatcher,
    @JvmField val logger: AdLogger,
    private val ecpmEstimator: AdLoadParams,
    private val dispatcher: MainCoroutineDispatcher,
    private val bidResponseStore: BidderResponseCache?,
) : InterstitialAdapter(),
    BidderAdapter {

    /**
     * Null until a load succeeds and its ecpm is estimated, and set back to null by onDestroy.
     */
    private var interstitialAd: InterstitialAd? = null

    override suspend fun getBids(): Either<AdapterLoadError, BidderAdapterResponse> {
        // A response stored for this bid id is returned without loading a new ad
        val storedResponse = bidResponseStore?.load(bidSlot.bidID)
        return storedResponse?.success() ?: loadAndEstimate()
    }

    private suspend fun loadAndEstimate(): Either<AdapterLoadError, BidderAdapterResponse> {
        // wrapCallback hands startLoad a continuation and returns the pair that continuation is
        // resumed with, which holds either a loaded ad or an error.
        val result = withContext(dispatcher) {
            wrapCallback { startLoad(it) }
        }
        val ad = result.first
        if (ad == null) {
            val error = result.second
            // When neither an ad nor an error was delivered, the bid fails with
            // AdapterLoadError.Unexpected.
            return if (error != null) error.error() else AdapterLoadError.Unexpected.error()
        }
        return estimateEcpmAndRespond(ad)
    }

    private fun startLoad(continuation: SafeContinuation<Pair<InterstitialAd?, AdapterLoadError?>>) {
        // The ad request is resolved asynchronously, and the SDK load starts only from this
        // callback.
        bidRequestSource.dispatch { request ->
            onRequestResolved(continuation, request)
        }
    }

    private fun onRequestResolved(
        continuation: SafeContinuation<Pair<InterstitialAd?, AdapterLoadError?>>,
        request: Either<AdapterLoadError, AdRequest>,
    ) {
        when (request) {
            is Either.Success -> {
                // The bid id is also passed as the ad unit id for the load.
                InterstitialAd.load(context, bidSlot.bidID, request.value, object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        logger.info {
                            failureLogMessage(loadAdError)
                        }
                        // A load failure keeps the SDK's error code and message inside a
                        // RequestFailed error.
                        continuation.resume(
                            Pair(
                                null,
                                AdapterLoadError.RequestFailed(
                                    loadAdError.code,
                                    message = loadAdError.message,
                                ),
                            ),
                        )
                    }

                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        logger.info {
                            loadedLogMessage(interstitialAd)
                        }
                        continuation.resume(Pair(interstitialAd, null))
                    }
                })
            }
            is Either.Error -> {
                logger.error {
                    failureMessage(request)
                }
                // A failed request resolution ends the load without calling the SDK and passes the
                // resolver's own error through.
                continuation.resume(Pair(null, request.error))
            }
        }
    }

    private fun failureMessage(request: Either.Error<AdapterLoadError>) = "Failed to resolve ad request: ${request.error.message}"

    internal suspend fun estimateEcpmAndRespond(ad: InterstitialAd): Either<AdapterLoadError, BidderAdapterResponse> {
        val ecpm = tryEstimate(ad)
        // A loaded ad without an ecpm is dropped: the bid fails, interstitialAd stays unset and
        // isReady remains false.
        if (ecpm == null) {
            return AdapterLoadError.RequestFailed(
                100002,
                message = "Could not estimate ecpm for ad.",
            ).error()
        }
        // The ad is kept only once it has a price.
        this.interstitialAd = ad
        val info = ad.responseInfo
        val subNetworkName = ResponseInfoFormatter.subNetworkName(info)
        val extra: MutableMap<String, Any> = mutableMapOf("google-placement-id" to bidSlot.bidID, "google-ad" to this@InterstitialBidderAdapter)
        // The sub-network name is added only when the formatter returns one, so this key may be
        // absent from the extras.
        if (subNetworkName != null) {
            extra["sub-network-name"] = subNetworkName
        }
        val result = BidderAdapterResponse(ecpm.ecpm, extra, bidType = bidSlot.bidType)
        // Caching under the bid id makes the next getBids for this slot return this response
        // without a new load.
        bidResponseStore?.store(result, bidSlot.bidID)
        return result.success()
    }

    private suspend fun tryEstimate(ad: InterstitialAd): EcpmResult? {
        // Estimation runs on Dispatchers.Default and turns any exception into null, which the
        // caller reports as a failed bid.
        return withContext(Dispatchers.Default) {
            try {
                val startTime = System.currentTimeMillis()
                ecpmEstimator.logger.debug { ecpmStartMessage() }

                // Sources are tried in order and the first non-null wins. For example, if
                // primaryEcpm returns null and secondaryEcpm returns a value, ecpmFromAd and
                // fallbackEcpm are never called. If all four return null, the result is null.
                val ecpm =
                    ecpmEstimator.primaryEcpm(ad.responseInfo) ?: ecpmEstimator.secondaryEcpm(ad.responseInfo) ?: ecpmEstimator.ecpmFromAd(ad) ?: ecpmEstimator.fallbackEcpm(ad.responseInfo)

                val finalTime = System.currentTimeMillis() - startTime
                ecpmEstimator.logger.debug { ecpmResultMessage(ecpm, finalTime) }
                ecpm
            } catch (e: Exception) {
                ecpmEstimator.logger.warning { ecpmFailureMessage(ad, e) }
                null
            }
        }
    }

    /**
     * True only between a priced load and onDestroy.
     */
    override val isReady get() = interstitialAd != null

    override fun onDestroy() {
        // The full-screen callback is detached before the reference is dropped, so no further
        // events reach this adapter.
        interstitialAd?.fullScreenContentCallback = null
        interstitialAd = null
    }

    override fun onLoad() {
        // Loading already happened during getBids, so this only reports success to the listener.
        loadListener?.onLoaded()
    }

    override fun onShowed(activity: Activity) {
        // The callback is set before show so that events from this showing reach an
        // AdMobFullScreenCallback bound to this adapter. With no ad, both calls do nothing.
        interstitialAd?.fullScreenContentCallback = AdMobFullScreenCallback(this)
        interstitialAd?.show(activity)
    }

    /**
     * These helpers only build log text, and they are called inside the logger lambdas.
     */
    private companion object {
        private fun loadedLogMessage(ad: InterstitialAd) = "#onAdLoaded ${AdLogMessages.responseInfoText(ad.responseInfo)}"
        private fun failureLogMessage(adError: LoadAdError) = "#onAdFailedToLoad. Error: ${adError.message}"
        private fun ecpmStartMessage() = "Starting calculation of ecpm:"
        private fun ecpmFailureMessage(
            ad: InterstitialAd,
            exception: Exception,
        ) = "Could not estimate ecpm. Interstitial class is: ${ad.javaClass.name}. Error: ${exception.message}"

        private fun ecpmResultMessage(
            ecpm: EcpmResult?,
            finalTime: Long,
        ) = "Ecpm is: $ecpm. Operation took $finalTime ms."
    }
}
