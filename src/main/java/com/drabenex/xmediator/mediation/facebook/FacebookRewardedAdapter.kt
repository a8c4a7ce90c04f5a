/*
 * Loads one Facebook rewarded video and shows it when asked, reporting through the base adapter's
 * load, show and reward listeners. onLoad builds the ad and starts the request; AdListener sets
 * ready on load, and onShowed clears it before calling the SDK. showing records whether the SDK
 * accepted the show and sends later SDK errors to the show listener instead of the load listener.
 * Completion of the video reports the reward and closing reports the dismissal; onDestroy releases
 * the ad, so a later show fails with ad_not_loaded.
 */
package com.drabenex.xmediator.mediation.facebook

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.facebook.utils.facebook
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdListener

/**
 * Wraps one Facebook rewarded video behind the mediation adapter contract. The SDK tells no
 * display of its own, so a show the SDK accepts is reported as shown at once.
 */
internal class FacebookRewardedAdapter(
    private val context: Context,
    private val loadParams: FacebookLoadParams,
) : RewardedAdapter() {

    private var rewardedVideoAd: RewardedVideoAd? = null
    /**
     * Set only by onAdLoaded and cleared by a show, an SDK error and destroy; backs isReady.
     */
    private var ready = false

    /** An SDK error after show started is a show failure, before it a load failure. */
    private var showing = false

    override val isReady: Boolean
        get() = ready

    override fun onLoad() {
        val ad = RewardedVideoAd(context, loadParams.placementId)
        rewardedVideoAd = ad
        val config = ad.buildLoadAdConfig().withAdListener(AdListener())
        loadParams.bidPayload?.let { config.withBid(it) }
        ad.loadAd(config.build())
    }

    override fun onShowed(activity: Activity) {
        ready = false
        // show() answers true only when the SDK took the ad. A missing ad, e.g. after onDestroy,
        // makes the call give null, which is not true, so the failure branch runs.
        showing = rewardedVideoAd?.show() == true
        if (showing) {
            showListener?.onShowed()
        } else {
            showListener?.onFailedToShow(AdapterShowError.ShowFailed(description = "ad_not_loaded"))
        }
    }

    override fun onDestroy() {
        rewardedVideoAd?.destroy()
        rewardedVideoAd = null
        ready = false
    }

    private inner class AdListener : RewardedVideoAdListener {
        override fun onAdLoaded(ad: Ad) {
            XMediatorLogger.info(Category.facebook) { "Rewarded.onAdLoaded: ${ad.placementId}" }
            ready = true
            loadListener?.onLoaded()
        }

        override fun onError(ad: Ad, adError: AdError) {
            XMediatorLogger.info(Category.facebook) { "Rewarded.onError: ${ad.placementId} $adError" }
            ready = false
            if (showing) {
                showListener?.onFailedToShow(AdapterShowError.ShowFailed(adError.errorCode, adError.errorMessage))
            } else {
                loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorCode = adError.errorCode, message = adError.errorMessage))
            }
        }

        override fun onLoggingImpression(ad: Ad) {
            XMediatorLogger.info(Category.facebook) { "Rewarded.onLoggingImpression" }
            showListener?.onNetworkImpression()
        }

        override fun onAdClicked(ad: Ad) {
            XMediatorLogger.debug(Category.facebook) { "Rewarded.onAdClicked" }
            showListener?.onClicked()
        }

        /**
         * The reward follows the SDK's completion callback only; closing reports the dismissal
         * separately below.
         */
        override fun onRewardedVideoCompleted() {
            XMediatorLogger.debug(Category.facebook) { "Rewarded.onRewardedVideoCompleted" }
            rewardListener?.onEarnReward()
        }

        override fun onRewardedVideoClosed() {
            XMediatorLogger.debug(Category.facebook) { "Rewarded.onRewardedVideoClosed" }
            showListener?.onDismissed()
        }
    }
}
