package com.drabenex.xmediator.mediation.facebook.utils

import android.content.Context
import com.facebook.ads.BidderTokenProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps the SDK's bidder token, so that an auction need not wait for it. The SDK call blocks, so
 * it runs on the IO dispatcher.
 */
class BidderTokenProviderCache {
    private var context: Context? = null

    @Volatile
    private var bidderToken: String? = null

    fun initialize(context: Context) {
        this.context = context
    }

    /** Fetches a token and keeps it; null before initialize. */
    suspend fun fetchBidderToken(): String? {
        val context = context ?: return null
        return withContext(Dispatchers.IO) { BidderTokenProvider.getBidderToken(context) }
            .also { bidderToken = it }
    }

    /** The kept token, or a newly fetched one while none is kept. */
    suspend fun getBidderToken(): String? = bidderToken ?: fetchBidderToken()
}
