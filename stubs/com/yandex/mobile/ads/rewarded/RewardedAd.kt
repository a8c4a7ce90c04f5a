// Stand-in for the Yandex Mobile Ads SDK: the rewarded loader, the ad, the reward and the listeners.
package com.yandex.mobile.ads.rewarded

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdInfo
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData

class RewardedAdLoader(context: Context) {
    /** Calls back on the main looper: an ad, or an error for an empty ad unit id. */
    fun loadAd(adRequest: AdRequest, listener: RewardedAdLoadListener) {
        Handler(Looper.getMainLooper()).post {
            val error = adRequest.loadError
            if (error != null) listener.onAdFailedToLoad(error) else listener.onAdLoaded(RewardedAd(adRequest))
        }
    }
}

class RewardedAd internal constructor(private val request: AdRequest) {
    private var listener: RewardedAdEventListener? = null

    val adInfo = AdInfo(request.adUnitId)

    fun setAdEventListener(listener: RewardedAdEventListener?) {
        this.listener = listener
    }

    /** Shows, rewards and closes at once, on the main looper. The ad unit's reward is one unit. */
    fun show(activity: Activity) {
        Handler(Looper.getMainLooper()).post {
            listener?.onAdShown()
            listener?.onAdImpression(request.impressionData())
            listener?.onRewarded(Reward(1, "reward"))
            listener?.onAdDismissed()
        }
    }

    /** Delivers a click, for tests. */
    fun click() {
        listener?.onAdClicked()
    }
}

class Reward(val amount: Int, val type: String)

interface RewardedAdLoadListener {
    fun onAdLoaded(rewarded: RewardedAd)

    fun onAdFailedToLoad(error: AdRequestError)
}

interface RewardedAdEventListener {
    fun onAdShown()

    fun onAdFailedToShow(adError: AdError)

    fun onAdDismissed()

    fun onAdClicked()

    fun onAdImpression(impressionData: ImpressionData?)

    fun onRewarded(reward: Reward)
}
