// Stand-in for the Yandex Mobile Ads SDK: the interstitial loader, the ad and their listeners.
package com.yandex.mobile.ads.interstitial

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdInfo
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData

class InterstitialAdLoader(context: Context) {
    /** Calls back on the main looper: an ad, or an error for an empty ad unit id. */
    fun loadAd(adRequest: AdRequest, listener: InterstitialAdLoadListener) {
        Handler(Looper.getMainLooper()).post {
            val error = adRequest.loadError
            if (error != null) listener.onAdFailedToLoad(error) else listener.onAdLoaded(InterstitialAd(adRequest))
        }
    }
}

class InterstitialAd internal constructor(private val request: AdRequest) {
    private var listener: InterstitialAdEventListener? = null

    val adInfo = AdInfo(request.adUnitId)

    fun setAdEventListener(listener: InterstitialAdEventListener?) {
        this.listener = listener
    }

    /** Shows and closes at once, on the main looper: shown, impression, dismissed. */
    fun show(activity: Activity) {
        Handler(Looper.getMainLooper()).post {
            listener?.onAdShown()
            listener?.onAdImpression(request.impressionData())
            listener?.onAdDismissed()
        }
    }

    /** Delivers a click, for tests. */
    fun click() {
        listener?.onAdClicked()
    }
}

interface InterstitialAdLoadListener {
    fun onAdLoaded(interstitialAd: InterstitialAd)

    fun onAdFailedToLoad(error: AdRequestError)
}

interface InterstitialAdEventListener {
    fun onAdShown()

    fun onAdFailedToShow(adError: AdError)

    fun onAdDismissed()

    fun onAdClicked()

    fun onAdImpression(impressionData: ImpressionData?)
}
