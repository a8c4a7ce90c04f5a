// Stand-in for the Yandex Mobile Ads SDK: bidder token requests, the token loader and its listener.
package com.yandex.mobile.ads.common

import android.content.Context
import com.yandex.mobile.ads.banner.BannerAdSize

class BidderTokenRequest private constructor(internal val token: String) {
    // The second parameter is passed only as null by the callers; its type is not visible there.
    companion object {
        fun banner(adSize: BannerAdSize, targeting: Any?, parameters: Map<String, String>) =
            BidderTokenRequest(token("banner $adSize", parameters))

        fun interstitial(targeting: Any?, parameters: Map<String, String>) =
            BidderTokenRequest(token("interstitial", parameters))

        fun rewarded(targeting: Any?, parameters: Map<String, String>) =
            BidderTokenRequest(token("rewarded", parameters))

        private fun token(format: String, parameters: Map<String, String>) =
            "yandex-token:$format:" + parameters.entries.joinToString("&") { "${it.key}=${it.value}" }
    }
}

class BidderTokenLoader(context: Context) {
    /** Calls back at once with a token built from the request. */
    fun loadBidderToken(request: BidderTokenRequest, listener: BidderTokenLoadListener) {
        listener.onBidderTokenLoaded(request.token)
    }
}

interface BidderTokenLoadListener {
    fun onBidderTokenLoaded(bidderToken: String)

    fun onBidderTokenFailedToLoad(failureReason: String)
}
