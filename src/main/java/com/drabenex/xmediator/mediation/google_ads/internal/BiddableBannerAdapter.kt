/*
 * The banner twin of BiddableInterstitialAdapter: serves a won banner bid with the
 * GoogleBannerBidderAdapter that loaded it, whose view is the banner. Its load starts no request;
 * the cached bid under the unit id is a one-time ticket (a missing entry fails the load as
 * ALREADY_USED, every other load removes it), and a view decides the outcome. The view, the show
 * listener and destroy go straight to the bidder.
 */
package com.drabenex.xmediator.mediation.google_ads.internal

import android.view.View
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class BiddableBannerAdapter(
    private val unitId: String,
    private val adapter: GoogleBannerBidderAdapter,
    private val partnerName: String?,
    private val cache: BidResponseStore<BannerBidHolder>?,
) : BannerAdapter {

    override var loadListener: LoadableListener? = null

    override var view: View?
        get() = adapter.view
        set(value) {
            adapter.view = value
        }

    override var showListener: AdapterShowListener?
        get() = adapter.showListener
        set(value) {
            adapter.showListener = value
        }

    override var networkImpressionAware: Boolean
        get() = adapter.networkImpressionAware
        set(value) {
            adapter.networkImpressionAware = value
        }

    override fun load() {
        if (cache != null && cache.load(unitId) == null) {
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorName = "ALREADY_USED"))
            return
        }
        if (adapter.view != null) {
            loadListener?.onLoaded(AdapterLoadInfo(subNetwork = partnerName))
        } else {
            XMediatorLogger.error(AdMobLogTags.category) { "Banner biddable ad view is not ready." }
            loadListener?.onFailedToLoad(AdapterLoadError.Unexpected)
        }
        cache?.remove(unitId)
    }

    override fun destroy() {
        adapter.destroy()
    }
}
