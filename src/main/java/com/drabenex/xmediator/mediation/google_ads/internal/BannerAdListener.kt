/*
 * The ad listener of the banner bidder's AdView. While a bid loads, the load resumes continuation
 * with the loaded view or the load error; a listener set on a cached banner has none. Show events
 * go to the bidder's show listener, as the banner adapters report them: an open is a click and a
 * show.
 */
package com.drabenex.xmediator.mediation.google_ads.internal

import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.SafeContinuation
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

internal class BannerAdListener(
    private val adapter: GoogleBannerBidderAdapter,
    private val continuation: SafeContinuation<Pair<AdView?, AdapterLoadError?>>?,
) : AdListener() {

    override fun onAdLoaded() {
        continuation?.resume(Pair(adapter.adView, null))
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        continuation?.resume(Pair(null, AdapterLoadError.RequestFailed(error.code, message = error.message)))
    }

    override fun onAdOpened() {
        adapter.showListener?.onClicked()
        adapter.showListener?.onShowed()
    }

    override fun onAdClosed() {
        adapter.showListener?.onDismissed()
    }

    override fun onAdImpression() {
        adapter.showListener?.onNetworkImpression()
    }
}
