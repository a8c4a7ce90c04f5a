/*
 * Loads a Google banner as a bidder: getBids either reuses a banner held in the optional bid cache
 * for this slot, or builds an AdView on the main dispatcher, requests it through the AdDispatcher
 * and suspends until the load finishes. A loaded view then has its eCPM estimated on
 * Dispatchers.Default. The result is wrapped in a BidderAdapterResponse whose metadata carries the
 * slot ID and this adapter. The adView field is shared by loading, bid building, caching and
 * destroy, so destroy must come last.
 */
package com.drabenex.xmediator.mediation.google_ads.internal

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.banner.Embeddable
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.adapters.BidderAdapter
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse
import com.drabenex.xmediator.core.utils.wrapCallback
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.withContext

internal class GoogleBannerBidderAdapter(
    private val context: Context,
    private val bidSlot: BidSlot,
    private val bannerSource: AdDispatcher,
    private val bannerSize: BannerSize,
    private val adConfig: AdConfig,
    private val eventLogger: AdLogger,
    private val ecpmCalculator: AdLoadParams,
    private val dispatcher: MainCoroutineDispatcher,
    private val bidCache: BidResponseStore<BannerBidHolder>?,
) : Embeddable, BidderAdapter, Loadable {

    override var view: View? = null
    override var showListener: AdapterShowListener? = null
    override var loadListener: LoadableListener? = null
    override var networkImpressionAware: Boolean = true

    /**
     * Set by loadBanner before the request, or by getBids to a reused cached banner, and read later
     * by createBidderResponse, calculateBid and destroy; view only points to it once a request is
     * issued or a cached banner is reused.
     */
    var adView: AdView? = null

    private fun getLoadNotSupportedMessage() =
        "Adapter load() called. It should not be called, only load through getBids()"

    private fun getResponseInfoString() =
        AdLogMessages.responseInfoMessage(adView?.responseInfo)

    private fun createBidderResponse(ecpm: EcpmResult): BidderAdapterResponse {
        eventLogger.info { getResponseInfoString() }
        val responseInfo = adView?.responseInfo
        // Formatted only when both the view and its response info exist; otherwise the
        // sub-network-name key is left out of the metadata.
        val subNetworkName = adView
            ?.takeIf { responseInfo != null }
            ?.let { responseInfo?.let { info -> ResponseInfoFormatter.subNetworkName(info) } }
        val metadata = buildMap {
            put("google-placement-id", bidSlot.bidID)
            put("google-ad", this@GoogleBannerBidderAdapter)
            if (subNetworkName != null) put("sub-network-name", subNetworkName)
        }
        return BidderAdapterResponse(
            ecpm = ecpm.ecpm,
            metadata = metadata,
            bidType = bidSlot.bidType
        )
    }

    private suspend fun calculateBid(bannerView: AdView): Either<AdapterLoadError, BidderAdapterResponse> {
        val result = withContext(Dispatchers.Default) {
            ecpmCalculator.estimate(bannerView, bannerView.responseInfo)
        }

        // A null estimate becomes RequestFailed with code 100002; on success the banner and its
        // response are cached under the slot's bid ID, so a later getBids for that slot can reuse
        // them.
        return if (result != null) {
            val bidderResponse = createBidderResponse(result)
            adView?.let { bidCache?.store(BannerBidHolder(it, bidderResponse), bidSlot.bidID) }
            success(bidderResponse)
        } else {
            com.drabenex.xmediator.core.domain.core.error(
                AdapterLoadError.RequestFailed(
                    errorCode = 100002,
                    message = "Could not estimate ecpm for ad."
                )
            )
        }
    }

    private suspend fun loadBanner(): Either<AdapterLoadError, BidderAdapterResponse> {
        // Runs on the given main dispatcher because the AdView is built and loaded there; the pair
        // holds either the loaded view or the load error.
        val (bannerView, error) = withContext(dispatcher) {
            wrapCallback<Pair<AdView?, AdapterLoadError?>> { continuation ->
                eventLogger.debug { "Adapter getBids() called" }

                adView = AdView(context).apply {
                    // Unknown sizes fall back to the standard phone banner.
                    adSize = when (bannerSize) {
                        BannerSize.Phone -> AdSize.BANNER
                        BannerSize.Tablet -> AdSize.LEADERBOARD
                        BannerSize.Mrec -> AdSize.MEDIUM_RECTANGLE
                        else -> AdSize.BANNER
                    }
                    adUnitId = bidSlot.bidID
                    if (adConfig.blockDescendantFocus) descendantFocusability =
                        ViewGroup.FOCUS_BLOCK_DESCENDANTS
                    // The listener receives the continuation, so finishing this suspended block on
                    // success relies on it; only the request-error branch below resumes here
                    // directly.
                    adListener =
                        BannerAdListener(
                            this@GoogleBannerBidderAdapter, continuation
                        )
                }

                bannerSource.dispatch {
                    when (it) {
                        is Either.Success -> {
                            adView?.loadAd(it.value)
                            // view is exposed as soon as the request is issued, before the load
                            // result arrives.
                            view = adView
                        }

                        is Either.Error -> continuation.resume(Pair(null, it.error))
                    }
                }
            }
        }

        // If neither a view nor an error came back, the result is AdapterLoadError.Unexpected.
        return if (bannerView != null) calculateBid(bannerView)
        else error?.let { com.drabenex.xmediator.core.domain.core.error(it) }
            ?: com.drabenex.xmediator.core.domain.core.error(AdapterLoadError.Unexpected)
    }

    /**
     * Drops listeners and the exposed view, then destroys the AdView; a later getBids builds a new
     * one unless a cached banner exists.
     */
    override fun destroy() {
        view = null
        loadListener = null
        showListener = null
        adView?.destroy()
        adView = null
    }

    override suspend fun getBids(): Either<AdapterLoadError, BidderAdapterResponse> {
        // Reuse a banner already loaded and cached for this bid slot, if any.
        val cached = bidCache?.load(bidSlot.bidID)?.takeIf {
            // The cached banner gets a fresh listener bound to this adapter with no continuation,
            // and becomes this adapter's view and adView, so destroy releases it; the block always
            // returns true, so any cached holder is accepted.
            it.adView.apply { adListener = BannerAdListener(this@GoogleBannerBidderAdapter, null) }.run {
                view = this
                adView = this
                true
            }
        }?.bidderResponse
        return cached?.let { success(it) } ?: loadBanner()
    }

    /**
     * Loading only happens through getBids, so this just logs a warning.
     */
    override fun load() {
        eventLogger.warning { getLoadNotSupportedMessage() }
    }
}
