/*
 * Adapts a Yandex rewarded ad to the mediation RewardedAdapter contract. onLoad hands the
 * constructor's AdRequest to a loader. When the ad arrives, the inner AdListener stores it and
 * subscribes to its events. It relays clicks, impressions, show, dismiss and failure callbacks to
 * the base class's showListener or loadListener, and reward grants to rewardListener. Yandex load
 * and show errors are mapped to adapter error types. The stored ad drives isReady and is cleared
 * on dismissal or onDestroy, so each loaded ad can be shown at most once.
 */
package com.drabenex.xmediator.mediation.yandex

import android.app.Activity
import android.content.Context

import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.rewarded.Reward
import com.yandex.mobile.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoader

internal class YandexRewardedAdapter(
    context: Context,
    private val adRequest: AdRequest
) : RewardedAdapter() {

    /**
     * The loader lives as long as the adapter; each onLoad gives it a fresh AdListener.
     */
    private val rewardedAdLoader = RewardedAdLoader(context)
    private var rewardedAd: RewardedAd? = null

    /**
     * Becomes true only in onAdLoaded; a failed load does not change it.
     */
    override val isReady: Boolean
        get() = rewardedAd != null

    /**
     * Removing the listener before dropping the ad stops pending SDK events from reaching the
     * adapter's listeners after teardown.
     */
    override fun onDestroy() {
        rewardedAd?.setAdEventListener(null)
        rewardedAd = null
    }

    override fun onLoad() {
        rewardedAdLoader.loadAd(adRequest, AdListener())
    }

    /**
     * Silently does nothing if no ad is held, for example before loading finishes or after
     * dismissal.
     */
    override fun onShowed(activity: Activity) {
        rewardedAd?.show(activity)
    }

    /**
     * A single instance handles loading and, once attached in onAdLoaded, all ad events including
     * the reward.
     */
    private inner class AdListener : RewardedAdLoadListener, RewardedAdEventListener {

        override fun onAdClicked() {
            XMediatorLogger.debug(Category.yandex) { "Rewarded.onAdClicked" }
            showListener?.onClicked()
        }

        override fun onAdDismissed() {
            XMediatorLogger.debug(Category.yandex) { "Rewarded.onAdDismissed" }
            // Clearing the ad here makes isReady false before showListener learns of the
            // dismissal.
            rewardedAd?.setAdEventListener(null)
            rewardedAd = null
            showListener?.onDismissed()
        }

        override fun onAdFailedToLoad(error: AdRequestError) {
            XMediatorLogger.info(Category.yandex) { "Rewarded.onAdFailedToLoad: Error: $error" }
            // Keeps the SDK's numeric code and description so the failure cause reaches the
            // caller.
            val modelError = AdapterLoadError.RequestFailed(
                errorCode = error.code,
                message = error.description
            )
            loadListener?.onFailedToLoad(modelError)
        }

        override fun onAdFailedToShow(adError: AdError) {
            XMediatorLogger.error(Category.yandex) { "Rewarded.onAdFailedToShow: Error: ${adError.description}" }
            val modelError = AdapterShowError.ShowFailed(description = adError.description)
            showListener?.onFailedToShow(modelError)
        }

        override fun onAdImpression(impressionData: ImpressionData?) {
            XMediatorLogger.info(Category.yandex) { "Rewarded.onAdImpression: ${impressionData?.rawData}" }
            showListener?.onNetworkImpression()
        }

        override fun onAdLoaded(rewarded: RewardedAd) {
            XMediatorLogger.info(Category.yandex) { "Rewarded.onAdLoaded: AdInfo: ${rewarded.adInfo}" }
            // Subscribing before storing the ad and calling onLoaded means a show triggered from
            // onLoaded already reports its events.
            rewarded.setAdEventListener(this)
            rewardedAd = rewarded
            loadListener?.onLoaded()
        }

        override fun onAdShown() {
            XMediatorLogger.debug(Category.yandex) { "Rewarded.onAdShown" }
            showListener?.onShowed()
        }

        /**
         * The reward's type and amount are only logged; rewardListener is told that a reward was
         * earned, without any values.
         */
        override fun onRewarded(reward: Reward) {
            XMediatorLogger.info(Category.yandex) { "Rewarded.onRewarded: Type: ${reward.type}, Amount: ${reward.amount}" }
            rewardListener?.onEarnReward()
        }
    }
}
