/*
 * Adapts a Facebook banner to the mediation banner contract. load creates an AdView, starts its
 * request and publishes the AdView as view at once. BannerListener then passes the SDK's callbacks
 * to whichever load and show listeners are set when they arrive. Loading does not wait, so view is
 * already set before onLoaded or onFailedToLoad come; destroy ends the AdView that view holds at
 * that time.
 */
package com.drabenex.xmediator.mediation.facebook

import android.content.Context
import android.view.View
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.facebook.utils.facebook
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView

/**
 * Banner adapter that builds a new AdView on each load, in the SDK's 50 dp high banner size (the
 * network creates it without the requested size).
 */
internal class FacebookBannerAdapter(
    private val context: Context,
    private val loadParams: FacebookLoadParams,
) : BannerAdapter {
    override var view: View? = null

    /** True because impressions are reported from the SDK's onLoggingImpression. */
    override var networkImpressionAware: Boolean = true
    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null

    override fun load() {
        val adView = AdView(context, loadParams.placementId, AdSize.BANNER_HEIGHT_50)
        // The listener is attached before loadAd, so no callback of this request can arrive
        // without it. A bid payload, when present, is added to the same config, so a bid instance
        // loads through the same path as a waterfall one.
        val config = adView.buildLoadAdConfig().withAdListener(BannerListener())
        loadParams.bidPayload?.let { config.withBid(it) }
        adView.loadAd(config.build())
        view = adView
    }

    override fun destroy() {
        (view as? AdView)?.destroy()
    }

    /**
     * An inner class, so each callback reads the adapter's listener fields when it runs; a
     * listener still null then drops the event.
     */
    private inner class BannerListener : AdListener {
        override fun onAdLoaded(ad: Ad) {
            XMediatorLogger.info(Category.facebook) { "Banner.onAdLoaded: ${ad.placementId}" }
            loadListener?.onLoaded()
        }

        /**
         * Every SDK error reaches the load listener as RequestFailed, carrying the SDK's code and
         * message.
         */
        override fun onError(ad: Ad, adError: AdError) {
            XMediatorLogger.info(Category.facebook) { "Banner.onError: ${ad.placementId} $adError" }
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorCode = adError.errorCode, message = adError.errorMessage))
        }

        override fun onAdClicked(ad: Ad) {
            XMediatorLogger.debug(Category.facebook) { "Banner.onAdClicked" }
            showListener?.onClicked()
        }

        override fun onLoggingImpression(ad: Ad) {
            XMediatorLogger.info(Category.facebook) { "Banner.onLoggingImpression" }
            showListener?.onNetworkImpression()
        }
    }
}
