/*
 * The rewarded twin of BiddableInterstitialAdapter: serves a won rewarded bid with the
 * RewardedBidderAdapter that loaded it. Its load starts no request; the cached bid response under
 * the unit id is a one-time ticket (a missing entry fails the load as ALREADY_USED, every other
 * load removes it), and readiness decides the outcome. Show, destroy and the show listener go
 * straight to the bidder, which gets the reward listener when the ad is shown.
 */
package com.drabenex.xmediator.mediation.google_ads.internal

import android.app.Activity
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class BiddableRewardedAdapter(
    private val unitId: String,
    private val adapter: RewardedBidderAdapter,
    private val partnerName: String?,
    private val cache: BidResponseStore<BidderAdapterResponse>?,
) : RewardedAdapter() {

    override var showListener: AdapterShowListener?
        get() = adapter.showListener
        set(value) {
            adapter.showListener = value
        }

    override val isReady: Boolean get() = adapter.isReady

    override fun onLoad() {
        if (cache != null && cache.load(unitId) == null) {
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorName = "ALREADY_USED"))
            return
        }
        if (adapter.isReady) {
            loadListener?.onLoaded(AdapterLoadInfo(subNetwork = partnerName))
        } else {
            XMediatorLogger.error(AdMobLogTags.category) { "Rewarded biddable ad is not ready." }
            loadListener?.onFailedToLoad(AdapterLoadError.Unexpected)
        }
        cache?.remove(unitId)
    }

    override fun onShowed(activity: Activity) {
        adapter.rewardListener = rewardListener
        adapter.show(activity)
    }

    override fun onDestroy() {
        adapter.destroy()
    }
}
