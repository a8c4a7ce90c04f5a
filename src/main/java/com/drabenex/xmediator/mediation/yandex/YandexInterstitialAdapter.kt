/*
 * Adapts a Yandex interstitial ad to the mediation InterstitialAdapter contract. onLoad starts a
 * load with the AdRequest given at construction. The inner AdListener then receives the result,
 * keeps the loaded ad and registers itself for that ad's events. Each SDK callback is forwarded to
 * the base class's loadListener or showListener, with Yandex errors turned into adapter errors.
 * isReady is true only while an ad is held; dismissal or onDestroy detaches the listener and drops
 * the ad, so another load is needed before the next show.
 */
package com.drabenex.xmediator.mediation.yandex

import android.app.Activity
import android.content.Context

import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader

internal class YandexInterstitialAdapter(
    context: Context,
    private val adRequest: AdRequest
) : InterstitialAdapter() {

    /**
     * One loader serves the adapter's whole life, but each onLoad passes it a new AdListener.
     */
    private val interstitialAdLoader = InterstitialAdLoader(context)
    private var interstitialAd: InterstitialAd? = null

    /**
     * A failed load leaves this unchanged; only onAdLoaded sets it true, and dismissal or
     * onDestroy sets it false.
     */
    override val isReady: Boolean
        get() = interstitialAd != null

    /**
     * Detaching the event listener first keeps late SDK callbacks from reaching showListener after
     * teardown.
     */
    override fun onDestroy() {
        interstitialAd?.setAdEventListener(null)
        interstitialAd = null
    }

    override fun onLoad() {
        interstitialAdLoader.loadAd(adRequest, AdListener())
    }

    /**
     * Without a loaded ad this does nothing and no show callback follows.
     */
    override fun onShowed(activity: Activity) {
        interstitialAd?.show(activity)
    }

    /**
     * After onAdLoaded, one instance receives both load and event callbacks, so every SDK report
     * is routed through the same object to the adapter's listeners.
     */
    private inner class AdListener : InterstitialAdLoadListener, InterstitialAdEventListener {

        override fun onAdClicked() {
            XMediatorLogger.debug(Category.yandex) { "Interstitial.onAdClicked" }
            showListener?.onClicked()
        }

        override fun onAdDismissed() {
            XMediatorLogger.debug(Category.yandex) { "Interstitial.onAdDismissed" }
            // The ad is used once. Clearing it before onDismissed makes isReady already false when
            // the caller hears of the dismissal.
            interstitialAd?.setAdEventListener(null)
            interstitialAd = null
            showListener?.onDismissed()
        }

        override fun onAdFailedToLoad(error: AdRequestError) {
            XMediatorLogger.info(Category.yandex) { "Interstitial.onAdFailedToLoad: Error: $error" }
            // The SDK's numeric code and description are kept so callers can tell load failures
            // apart.
            val modelError = AdapterLoadError.RequestFailed(
                errorCode = error.code,
                message = error.description
            )
            loadListener?.onFailedToLoad(modelError)
        }

        override fun onAdFailedToShow(adError: AdError) {
            XMediatorLogger.error(Category.yandex) { "Interstitial.onAdFailedToShow: Error: ${adError.description}" }
            val modelError = AdapterShowError.ShowFailed(description = adError.description)
            showListener?.onFailedToShow(modelError)
        }

        override fun onAdImpression(impressionData: ImpressionData?) {
            XMediatorLogger.info(Category.yandex) { "Interstitial.onAdImpression: ${impressionData?.rawData}" }
            showListener?.onNetworkImpression()
        }

        override fun onAdLoaded(interstitialAd: InterstitialAd) {
            XMediatorLogger.info(Category.yandex) { "Interstitial.onAdLoaded: AdInfo: ${interstitialAd.adInfo}" }
            // The event listener is attached before the ad is stored and onLoaded fires, so a show
            // started from onLoaded already has its callbacks wired.
            interstitialAd.setAdEventListener(this)
            // The qualifier is needed because the parameter shadows the adapter's field of the
            // same name.
            this@YandexInterstitialAdapter.interstitialAd = interstitialAd
            loadListener?.onLoaded()
        }

        override fun onAdShown() {
            XMediatorLogger.debug(Category.yandex) { "Interstitial.onAdShown" }
            showListener?.onShowed()
        }
    }
}
