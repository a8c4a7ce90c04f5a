/*
 * Runs one rewarded bid slot for the bidding flow and keeps the loaded ad so it can be shown
 * later. getBids() first asks responseStore for a response saved under the slot's bidID. On a miss
 * it runs on the given dispatcher: adRequestFactory builds the request and RewardedAd.load starts,
 * and the coroutine suspends until a load callback resumes it. A loaded ad is priced on
 * Dispatchers.Default. Only a priced ad is kept, which makes isReady true, and its response is
 * stored for the slot. onLoad() only reports success and onShowed() shows the kept ad, so both
 * depend on an earlier successful getBids().
 */
package com.drabenex.xmediator.mediation.google_ads.internal

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.adapters.BidderAdapter
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse
import com.drabenex.xmediator.core.utils.SafeContinuation
import com.drabenex.xmediator.core.utils.wrapCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Bidder for one rewarded bid slot. It loads a RewardedAd and turns its estimated eCPM into a bid
 * price. The same instance shows the ad once its bid wins (BiddableRewardedAdapter).
 */
internal class RewardedBidderAdapter(
    private val context: Context,
    private val bidSlot: BidSlot,
    private val adRequestFactory: AdDispatcher,
    logger: AdLogger,
    private val ecpmEstimator: AdLoadParams,
    private val dispatcher: MainCoroutineDispatcher,
    private val responseStore: BidResponseStore<BidderAdapterResponse>?,
) : FullScreenAdapter(logger),
    BidderAdapter {

    /**
     * Set only in buildResponse after the eCPM estimate succeeds, and cleared by onDestroy. A
     * response served from responseStore does not set it.
     */
    private var rewardedAd: RewardedAd? = null

    /**
     * True only between a priced load and onDestroy.
     */
    override val isReady get() = rewardedAd != null

    override fun onDestroy() {
        // The callback is detached first because AdapterFullScreenCallback holds this adapter.
        // Clearing it drops the ad's reference back here.
        rewardedAd?.fullScreenContentCallback = null
        rewardedAd = null
    }

    override fun onLoad() {
        // Loading already happened during getBids, so this only reports success to the listener.
        loadListener?.onLoaded()
    }

    override fun onShowed(activity: Activity) {
        // The full-screen callback is attached just before showing, so show events route to this
        // adapter. If no ad is kept, neither step happens and nothing shows.
        rewardedAd?.fullScreenContentCallback = AdapterFullScreenCallback(this)
        rewardedAd?.show(activity) {
            rewardListener?.onEarnReward() ?: AdLogMessages.reportMissingListener(logger, "onEarnReward")
        }
    }

    override suspend fun getBids(): Either<AdapterLoadError, BidderAdapterResponse> {
        val bidderResponse = responseStore?.load(bidSlot.bidID)
        // A stored response for this bidID is returned without any network request. Only a miss
        // triggers a new load.
        return bidderResponse?.success() ?: requestRewardedAd()
    }

    private suspend fun requestRewardedAd(): Either<AdapterLoadError, BidderAdapterResponse> {
        // The request dispatch and RewardedAd.load start on the given dispatcher. wrapCallback
        // suspends until the SafeContinuation is resumed with an (ad, error) pair.
        val (ad, error) = withContext(dispatcher) {
            wrapCallback { safeContinuation ->
                RequestResolver.requestAd(this@RewardedBidderAdapter, safeContinuation)
            }
        }

        return when {
            ad != null -> buildResponse(ad)
            // A pair with neither an ad nor an error falls through to AdapterLoadError.Unexpected.
            error != null -> error(error)
            else -> error(AdapterLoadError.Unexpected)
        }
    }

    private suspend fun buildResponse(rewardedAd: RewardedAd): Either<AdapterLoadError, BidderAdapterResponse> {
        // Estimation runs off the main dispatcher. A null estimate leads to RequestFailed with
        // code 100002, and the ad is then not kept.
        val result = withContext(Dispatchers.Default) {
            ecpmEstimator.estimate(rewardedAd, rewardedAd.responseInfo)
        }
        return result?.let {
            this.rewardedAd = rewardedAd
            val adapterName = ResponseInfoFormatter.subNetworkName(rewardedAd.responseInfo)
            val bidderAdapterResponse = BidderAdapterResponse(
                ecpm = it.ecpm,
                metadata = adapterName?.let {
                    mapOf(
                        "google-placement-id" to bidSlot.bidID,
                        "google-ad" to this,
                        "sub-network-name" to it,
                    )
                } ?: mapOf("google-placement-id" to bidSlot.bidID, "google-ad" to this),
                bidType = bidSlot.bidType,
            )
            // Stored under the slot's bidID, so the next getBids() for this slot returns this
            // response directly.
            responseStore?.store(bidderAdapterResponse, bidSlot.bidID)
            bidderAdapterResponse.success()
        } ?: error(
            AdapterLoadError.RequestFailed(
                errorCode = 100002,
                message = "Could not estimate ecpm for ad.",
            ),
        )
    }

    private class RequestResolver {
        companion object {
            fun requestAd(
                adapter: RewardedBidderAdapter,
                safeContinuation: SafeContinuation<Pair<RewardedAd?, AdapterLoadError?>>,
            ) {
                // The dispatch callback receives either a ready AdRequest or the error that
                // stopped it from being built.
                adapter.adRequestFactory.dispatch {
                    handleResolved(adapter, safeContinuation, it)
                }
            }

            private fun handleResolved(
                adapter: RewardedBidderAdapter,
                safeContinuation: SafeContinuation<Pair<RewardedAd?, AdapterLoadError?>>,
                resolvedRequest: Either<AdapterLoadError, AdRequest>,
            ) {
                // On success the slot's bidID is used as the ad unit id. On error the load is
                // skipped, the error is logged and the coroutine resumes with it.
                when (resolvedRequest) {
                    is Either.Success -> RewardedAd.load(
                        adapter.context,
                        adapter.bidSlot.bidID,
                        resolvedRequest.value,
                        RewardedLoadCallback(adapter, safeContinuation),
                    )

                    is Either.Error -> {
                        adapter.logger.error { resolveErrorMessage(resolvedRequest.error) }
                        safeContinuation.resume(null to resolvedRequest.error)
                    }
                }
            }

            private fun resolveErrorMessage(error: AdapterLoadError): String {
                return "Failed to resolve ad request: ${error.message}"
            }

            private class RewardedLoadCallback(
                private val adapter: RewardedBidderAdapter,
                private val safeContinuation: SafeContinuation<Pair<RewardedAd?, AdapterLoadError?>>,
            ) : RewardedAdLoadCallback() {
                /**
                 * The SDK error code and message become RequestFailed, delivered as (null, error).
                 */
                override fun onAdFailedToLoad(e: LoadAdError) {
                    adapter.logger.info { "#onAdFailedToLoad. Error: ${e.message}" }
                    safeContinuation.resume(null to AdapterLoadError.RequestFailed(errorCode = e.code, message = e.message))
                }

                /**
                 * Resumes with (ad, null). Pricing and storing happen afterwards in buildResponse.
                 */
                override fun onAdLoaded(ad: RewardedAd) {
                    adapter.logger.info { "#onAdLoaded ${AdLogMessages.responseInfoText(ad.responseInfo)}" }
                    safeContinuation.resume(ad to null)
                }
            }
        }
    }
}
