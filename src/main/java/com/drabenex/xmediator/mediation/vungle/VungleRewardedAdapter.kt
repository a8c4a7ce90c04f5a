/*
 * Loads and shows one Vungle rewarded ad through the mediation rewarded contract. onLoad builds a
 * new ad on each call, attaches AdListener and starts the load. The result arrives later through
 * the listener's callbacks to loadListener. isReady asks the SDK whether the held ad can play,
 * onShowed plays it, and onDestroy detaches the listener and drops it. During a showing, the same
 * AdListener reports start, impression, click, reward, end and play failure to showListener and
 * rewardListener.
 */
package com.drabenex.xmediator.mediation.vungle

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.vungle.entities.VungleLoadParams
import com.drabenex.xmediator.mediation.vungle.utils.vungle
import com.vungle.ads.AdConfig
import com.vungle.ads.BaseAd
import com.vungle.ads.RewardedAd
import com.vungle.ads.RewardedAdListener
import com.vungle.ads.VungleError
import java.lang.ref.WeakReference

/**
 * Wraps one Vungle rewarded ad behind the mediation adapter contract. Each load builds a new ad,
 * with the activity as its context while it lives.
 */
internal class VungleRewardedAdapter(
    private val activity: WeakReference<Activity>?,
    private val application: Application,
    private val loadParams: VungleLoadParams,
) : RewardedAdapter() {

    /**
     * Replaced on each onLoad and set to null by onDestroy. onShowed checks only that an ad is
     * held here, not isReady.
     */
    private var rewardedAd: RewardedAd? = null

    /** The SDK's own answer, false again once the ad played or expired. */
    override val isReady: Boolean
        get() = rewardedAd?.canPlayAd() == true

    override fun onLoad() {
        // The activity is used only while its weak reference is present and not cleared; otherwise
        // the application is the context.
        val ad = RewardedAd(activity?.get() ?: application, loadParams.placementId, AdConfig())
        // The listener is attached before load so the load result goes through AdListener.
        ad.adListener = AdListener()
        rewardedAd = ad
        ad.load(loadParams.adMarkup)
    }

    override fun onShowed(activity: Activity) {
        val ad = rewardedAd
        // With no ad held, because onLoad never ran or onDestroy cleared it, the show fails with
        // "ad_not_loaded" and play is not called.
        if (ad == null) {
            showListener?.onFailedToShow(AdapterShowError.ShowFailed(description = "ad_not_loaded"))
        } else {
            ad.play(activity)
        }
    }

    override fun onDestroy() {
        // The listener is detached before the reference is dropped, so later SDK callbacks for
        // this ad no longer reach the adapter's listeners.
        rewardedAd?.adListener = null
        rewardedAd = null
    }

    private inner class AdListener : RewardedAdListener {
        override fun onAdLoaded(baseAd: BaseAd) {
            XMediatorLogger.info(Category.vungle) { "Rewarded.onAdLoaded: ${baseAd.placementId}" }
            loadListener?.onLoaded()
        }

        override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
            XMediatorLogger.info(Category.vungle) { "Rewarded.onAdFailedToLoad: ${baseAd.placementId} ${adError.code} ${adError.errorMessage}" }
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorCode = adError.code, message = adError.errorMessage))
        }

        override fun onAdStart(baseAd: BaseAd) {
            XMediatorLogger.debug(Category.vungle) { "Rewarded.onAdStart" }
            // onAdStart is the point where the ad counts as shown, because play itself reports
            // nothing.
            showListener?.onShowed()
        }

        override fun onAdImpression(baseAd: BaseAd) {
            XMediatorLogger.info(Category.vungle) { "Rewarded.onAdImpression" }
            showListener?.onNetworkImpression()
        }

        override fun onAdClicked(baseAd: BaseAd) {
            XMediatorLogger.debug(Category.vungle) { "Rewarded.onAdClicked" }
            showListener?.onClicked()
        }

        override fun onAdLeftApplication(baseAd: BaseAd) {
            // Leaving the application is only logged.
            XMediatorLogger.debug(Category.vungle) { "Rewarded.onAdLeftApplication" }
        }

        override fun onAdRewarded(baseAd: BaseAd) {
            XMediatorLogger.debug(Category.vungle) { "Rewarded.onAdRewarded" }
            // The reward goes to rewardListener apart from dismissal, so it depends on the SDK
            // calling onAdRewarded. Its order relative to onAdEnd is whatever order the SDK uses.
            rewardListener?.onEarnReward()
        }

        override fun onAdEnd(baseAd: BaseAd) {
            XMediatorLogger.debug(Category.vungle) { "Rewarded.onAdEnd" }
            // The end of the ad is reported as its dismissal.
            showListener?.onDismissed()
        }

        override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
            XMediatorLogger.error(Category.vungle) { "Rewarded.onAdFailedToPlay: ${adError.code} ${adError.errorMessage}" }
            // A play failure becomes a show failure carrying the SDK's code and message.
            showListener?.onFailedToShow(AdapterShowError.ShowFailed(adError.code, adError.errorMessage))
        }
    }
}
