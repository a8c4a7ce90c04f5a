/*
 * Turns Yandex's callback-based bidder token loading into a suspending call that yields server
 * parameters for server-side bidding. getServerParams wraps the load in wrapCallback and hands the
 * continuation to a private listener. The listener resumes that continuation with either a success
 * holding the token under a fixed key or a RequestFailed error carrying Yandex's failure reason.
 */
package com.drabenex.xmediator.mediation.yandex

import android.content.Context
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderAdapter
import com.drabenex.xmediator.core.domain.prebid.entities.ServerBidderAdapterResponse
import com.drabenex.xmediator.core.utils.SafeContinuation
import com.drabenex.xmediator.core.utils.wrapCallback
import com.yandex.mobile.ads.common.BidderTokenLoadListener
import com.yandex.mobile.ads.common.BidderTokenLoader
import com.yandex.mobile.ads.common.BidderTokenRequest

class YandexServerBidderAdapter(
    private val context: Context,
    private val request: BidderTokenRequest
) : ServerBidderAdapter {

    override suspend fun getServerParams(): Either<AdapterLoadError, ServerBidderAdapterResponse> =
        wrapCallback { safeContinuation ->
            val wrappedListener = WrappedBidderTokenLoadListener(safeContinuation)
            // Each call builds a new loader, and the result reaches the caller only through one of
            // the listener's two callbacks.
            BidderTokenLoader(context).loadBidderToken(request, wrappedListener)
        }

    private class WrappedBidderTokenLoadListener(
        private val safeContinuation: SafeContinuation<Either<AdapterLoadError, ServerBidderAdapterResponse>>
    ) : BidderTokenLoadListener {

        override fun onBidderTokenLoaded(bidderToken: String) {
            // The token is the map's only entry, keyed by BUYER_UID.
            val serverParams = ServerBidderAdapterResponse(mapOf(BUYER_UID to bidderToken))
            safeContinuation.resume(success(serverParams))
        }

        override fun onBidderTokenFailedToLoad(failureReason: String) {
            // The failure reason string becomes the error message unchanged, returned as a value
            // rather than thrown.
            val error = AdapterLoadError.RequestFailed(message = failureReason)
            safeContinuation.resume(error(error))
        }

        companion object {
            private const val BUYER_UID = "buyer_uid"
        }
    }
}
