/*
 * Adapts a Yandex banner view to the mediator's banner adapter. load creates the view, sets its
 * size and event listener, starts the request and exposes the view. The inner listener then
 * forwards load results to loadListener, and clicks and impressions to showListener. Both
 * listeners are nullable, so events arriving while a listener is null are dropped.
 */
package com.drabenex.xmediator.mediation.yandex

import android.content.Context
import android.view.View
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData

internal class YandexBannerAdapter(
    private val context: Context,
    private val adUnitId: String,
    private val bannerAdSize: BannerAdSize,
    private val adRequest: AdRequest,
) : BannerAdapter {
    override var view: View? = null

    /**
     * Impressions are reported from Yandex's own onImpression callback, which is forwarded as
     * onNetworkImpression.
     */
    override var networkImpressionAware: Boolean = true
    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null

    /**
     * Does nothing before load, because view is still null then.
     */
    override fun destroy() {
        (view as? BannerAdView)?.destroy()
    }

    /**
     * The view is published once the request has started, not when it succeeds; the outcome
     * arrives through AdListener.
     */
    override fun load() {
        val adView = BannerAdView(context)
        adView.setAdSize(bannerAdSize)
        adView.setBannerAdEventListener(AdListener())
        adView.loadAd(adRequest)
        view = adView
    }

    /**
     * An inner class, so its callbacks read the adapter's current listeners at the moment each
     * event fires.
     */
    private inner class AdListener : BannerAdEventListener {
        override fun onAdLoaded() {
            XMediatorLogger.info(Category.yandex) { "Banner.onAdLoaded: AdUnitId: $adUnitId, AdSize: $bannerAdSize" }
            loadListener?.onLoaded()
        }

        override fun onAdFailedToLoad(error: AdRequestError) {
            XMediatorLogger.info(Category.yandex) { "Banner.onAdfailedToLoad: AdUnitId: $adUnitId, AdSize: $bannerAdSize, $error" }
            // The Yandex error code and description are carried into RequestFailed, so the
            // mediator sees the network's own failure reason.
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(
                    error.code,
                    message = error.description,
                ),
            )
        }

        override fun onAdClicked() {
            XMediatorLogger.debug(Category.yandex) { "Banner.onAdClicked: AdUnitId: $adUnitId, AdSize: $bannerAdSize" }
            showListener?.onClicked()
        }

        /**
         * impressionData is ignored; only the fact that an impression happened is forwarded.
         */
        override fun onImpression(impressionData: ImpressionData?) {
            XMediatorLogger.info(Category.yandex) { "Banner.onImpression: AdUnitId: $adUnitId, AdSize: $bannerAdSize" }
            showListener?.onNetworkImpression()
        }
    }
}
